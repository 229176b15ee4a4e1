package server;

import java.io.IOException;

/**
 * The binary form of QueueMemberState: the fields of the super type, then location, name, state, paused.
 */
public class QueueMemberSerializer extends QidElementFactory {

   public static final QueueMemberSerializer INSTANCE = new QueueMemberSerializer();

   public void read(QueueMemberState e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.location = in.readUTF();
      e.name = in.readUTF();
      e.state = in.readInt();
      e.paused = in.readBoolean();
   }

   public void write(QueueMemberState e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeUTF(e.location);
      out.writeUTF(e.name);
      out.writeInt(e.state);
      out.writeBoolean(e.paused);
   }

   protected boolean sameKind(QueueMemberState e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      QueueMemberState e2 = (QueueMemberState)o;
      return java.util.Objects.equals(e1.location, e2.location) && java.util.Objects.equals(e1.name, e2.name) && e1.state == e2.state && e1.paused == e2.paused;
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public QueueMemberState createEmpty() {
      return new QueueMemberState();
   }

   @Override
   public String getEventName() {
      return "QueueMember";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((QueueMemberState)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((QueueMemberState)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((QueueMemberState)e, in, v);
   }
}
