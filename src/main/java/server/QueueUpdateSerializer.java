package server;

import java.io.IOException;

/**
 * The binary form of QueueUpdate: the fields of the super type, then timestamp.
 */
public class QueueUpdateSerializer extends QidElementFactory {

   public static final QueueUpdateSerializer INSTANCE = new QueueUpdateSerializer();

   public void read(QueueUpdate e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.timestamp = in.readVersionStamp();
   }

   public void write(QueueUpdate e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionStamp(e.timestamp);
   }

   protected boolean sameKind(QueueUpdate e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      QueueUpdate e2 = (QueueUpdate)o;
      return java.util.Objects.equals(e1.timestamp, e2.timestamp);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public QueueUpdate createEmpty() {
      return new QueueUpdate();
   }

   @Override
   public String getEventName() {
      return "QueueUpdate";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((QueueUpdate)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((QueueUpdate)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((QueueUpdate)e, in, v);
   }
}
