package server;

import java.io.IOException;

/**
 * The binary form of CallCommandMessage: the fields of the super type, then callId, command.
 */
public class CallCommandSerializer extends NotifyType {

   public static final CallCommandSerializer INSTANCE = new CallCommandSerializer();

   public void read(CallCommandMessage e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.callId = in.readVersionedId();
      e.command = in.readUTF();
   }

   public void write(CallCommandMessage e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionedId(e.callId);
      out.writeUTF(e.command);
   }

   protected boolean sameKind(CallCommandMessage e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      CallCommandMessage e2 = (CallCommandMessage)o;
      return java.util.Objects.equals(e1.callId, e2.callId) && java.util.Objects.equals(e1.command, e2.command);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public CallCommandMessage createEmpty() {
      return new CallCommandMessage();
   }

   @Override
   public String getEventName() {
      return "CallCommand";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((CallCommandMessage)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((CallCommandMessage)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((CallCommandMessage)e, in, v);
   }
}
