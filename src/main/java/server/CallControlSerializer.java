package server;

import java.io.IOException;

/**
 * The binary form of CallControlMessage: the fields of the super type, then callId, action, target.
 */
public class CallControlSerializer extends NotifyType {

   public static final CallControlSerializer INSTANCE = new CallControlSerializer();

   public void read(CallControlMessage e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.callId = in.readVersionedId();
      e.action = in.readUTF();
      e.target = in.readServerExtension();
   }

   public void write(CallControlMessage e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionedId(e.callId);
      out.writeUTF(e.action);
      out.writeServerExtension(e.target);
   }

   protected boolean sameKind(CallControlMessage e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      CallControlMessage e2 = (CallControlMessage)o;
      return java.util.Objects.equals(e1.callId, e2.callId) && java.util.Objects.equals(e1.action, e2.action) && java.util.Objects.equals(e1.target, e2.target);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public CallControlMessage createEmpty() {
      return new CallControlMessage();
   }

   @Override
   public String getEventName() {
      return "CallControl";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((CallControlMessage)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((CallControlMessage)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((CallControlMessage)e, in, v);
   }
}
