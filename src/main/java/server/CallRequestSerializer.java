package server;

import java.io.IOException;

/**
 * The binary form of CallRequestMessage: the fields of the super type, then number, extension, callerId, internal.
 */
public class CallRequestSerializer extends NotifyType {

   public static final CallRequestSerializer INSTANCE = new CallRequestSerializer();

   public void read(CallRequestMessage e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.number = in.readUTF();
      e.extension = in.readServerExtension();
      e.callerId = in.readCallerId();
      e.internal = in.readBoolean();
   }

   public void write(CallRequestMessage e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeUTF(e.number);
      out.writeServerExtension(e.extension);
      out.writeCallerId(e.callerId);
      out.writeBoolean(e.internal);
   }

   protected boolean sameKind(CallRequestMessage e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      CallRequestMessage e2 = (CallRequestMessage)o;
      return java.util.Objects.equals(e1.number, e2.number) && java.util.Objects.equals(e1.extension, e2.extension) && java.util.Objects.equals(e1.callerId, e2.callerId) && e1.internal == e2.internal;
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public CallRequestMessage createEmpty() {
      return new CallRequestMessage();
   }

   @Override
   public String getEventName() {
      return "CallRequest";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((CallRequestMessage)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((CallRequestMessage)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((CallRequestMessage)e, in, v);
   }
}
