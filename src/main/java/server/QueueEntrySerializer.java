package server;

import java.io.IOException;

/**
 * The binary form of QueueEntry: the fields of the super type, then callId, position, wait.
 */
public class QueueEntrySerializer extends QidElementFactory {

   public static final QueueEntrySerializer INSTANCE = new QueueEntrySerializer();

   public void read(QueueEntry e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.callId = in.readVersionedId();
      e.position = in.readInt();
      e.wait = in.readLong();
   }

   public void write(QueueEntry e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionedId(e.callId);
      out.writeInt(e.position);
      out.writeLong(e.wait);
   }

   protected boolean sameKind(QueueEntry e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      QueueEntry e2 = (QueueEntry)o;
      return java.util.Objects.equals(e1.callId, e2.callId) && e1.position == e2.position && e1.wait == e2.wait;
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public QueueEntry createEmpty() {
      return new QueueEntry();
   }

   @Override
   public String getEventName() {
      return "QueueEntry";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((QueueEntry)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((QueueEntry)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((QueueEntry)e, in, v);
   }
}
