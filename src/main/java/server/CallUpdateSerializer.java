package server;

import java.io.IOException;

/**
 * The binary form of CallUpdateMessage: the fields of the super type, then callId, timestamp.
 */
public class CallUpdateSerializer extends NotifyType {

   public static final CallUpdateSerializer INSTANCE = new CallUpdateSerializer();

   public void read(CallUpdateMessage e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.callId = in.readVersionedId();
      e.timestamp = in.readVersionStamp();
   }

   public void write(CallUpdateMessage e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionedId(e.callId);
      out.writeVersionStamp(e.timestamp);
   }

   protected boolean sameKind(CallUpdateMessage e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      CallUpdateMessage e2 = (CallUpdateMessage)o;
      return java.util.Objects.equals(e1.callId, e2.callId) && java.util.Objects.equals(e1.timestamp, e2.timestamp);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public CallUpdateMessage createEmpty() {
      return new CallUpdateMessage();
   }

   @Override
   public String getEventName() {
      return "CallUpdate";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((CallUpdateMessage)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((CallUpdateMessage)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((CallUpdateMessage)e, in, v);
   }
}
