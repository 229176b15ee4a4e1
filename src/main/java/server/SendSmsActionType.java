package server;

import java.io.IOException;

/**
 * The binary form of SendSmsAction: the fields of the super type, then sender, recipient, text, origin, name.
 */
public class SendSmsActionType extends NotifyType {

   public static final SendSmsActionType INSTANCE = new SendSmsActionType();

   public void read(SendSmsAction e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.sender = in.readUTF();
      e.recipient = in.readUTF();
      e.text = in.readUTF();
      e.origin = in.readUTF();
      e.name = in.readUTF();
   }

   public void write(SendSmsAction e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeUTF(e.sender);
      out.writeUTF(e.recipient);
      out.writeUTF(e.text);
      out.writeUTF(e.origin);
      out.writeUTF(e.name);
   }

   protected boolean sameKind(SendSmsAction e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      SendSmsAction e2 = (SendSmsAction)o;
      return java.util.Objects.equals(e1.sender, e2.sender) && java.util.Objects.equals(e1.recipient, e2.recipient) && java.util.Objects.equals(e1.text, e2.text) && java.util.Objects.equals(e1.origin, e2.origin) && java.util.Objects.equals(e1.name, e2.name);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public SendSmsAction createEmpty() {
      return new SendSmsAction();
   }

   @Override
   public String getEventName() {
      return "SendSms";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((SendSmsAction)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((SendSmsAction)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((SendSmsAction)e, in, v);
   }
}
