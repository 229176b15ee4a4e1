package server;

import java.io.IOException;

public class QueueInfoSerializer extends QidElementFactory {

   public static final QueueInfoSerializer INSTANCE = new QueueInfoSerializer();

   /**
    * read and write must stay in step, with the fields of this type after those of the super type.
    */
   public void read(QueueInfo e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.max = in.readInt();
      e.serviceLevel = in.readInt();
      e.strategy = in.readUTF();
      e.weight = in.readInt();
      e.description = in.readUTF();
      e.timestamp = in.readVersionStamp();
   }

   public void write(QueueInfo e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeInt(e.max);
      out.writeInt(e.serviceLevel);
      out.writeUTF(e.strategy);
      out.writeInt(e.weight);
      out.writeUTF(e.description);
      out.writeVersionStamp(e.timestamp);
   }

   protected boolean sameKind(QueueInfo e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      QueueInfo e2 = (QueueInfo)o;
      return e1.max == e2.max && e1.serviceLevel == e2.serviceLevel && e1.weight == e2.weight
            && java.util.Objects.equals(e1.strategy, e2.strategy)
            && java.util.Objects.equals(e1.description, e2.description)
            && java.util.Objects.equals(e1.timestamp, e2.timestamp);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public QueueInfo createEmpty() {
      return new QueueInfo();
   }

   @Override
   public String getEventName() {
      return "QueueInfo";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((QueueInfo)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((QueueInfo)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((QueueInfo)e, in, v);
   }
}
