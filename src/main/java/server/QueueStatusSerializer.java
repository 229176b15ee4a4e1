package server;

import java.io.IOException;

/**
 * The binary form of QueueStatus: the fields of the super type, then status.
 */
public class QueueStatusSerializer extends QidElementFactory {

   public static final QueueStatusSerializer INSTANCE = new QueueStatusSerializer();

   public void read(QueueStatus e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.status = in.readUTF();
   }

   public void write(QueueStatus e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeUTF(e.status);
   }

   protected boolean sameKind(QueueStatus e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      QueueStatus e2 = (QueueStatus)o;
      return java.util.Objects.equals(e1.status, e2.status);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public QueueStatus createEmpty() {
      return new QueueStatus();
   }

   @Override
   public String getEventName() {
      return "QueueStatus";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((QueueStatus)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((QueueStatus)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((QueueStatus)e, in, v);
   }
}
