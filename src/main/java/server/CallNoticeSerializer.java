package server;

import java.io.IOException;

/**
 * The binary form of CallNotice: the fields of the super type, then callId, text.
 */
public class CallNoticeSerializer extends NotifyType {

   public static final CallNoticeSerializer INSTANCE = new CallNoticeSerializer();

   public void read(CallNotice e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.callId = in.readVersionedId();
      e.text = in.readUTF();
   }

   public void write(CallNotice e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionedId(e.callId);
      out.writeUTF(e.text);
   }

   protected boolean sameKind(CallNotice e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      CallNotice e2 = (CallNotice)o;
      return java.util.Objects.equals(e1.callId, e2.callId) && java.util.Objects.equals(e1.text, e2.text);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public CallNotice createEmpty() {
      return new CallNotice();
   }

   @Override
   public String getEventName() {
      return "CallNotice";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((CallNotice)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((CallNotice)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((CallNotice)e, in, v);
   }
}
