package server;

import java.io.IOException;

/**
 * The binary form of ShortMessage: the fields of the super type, then sender, recipient, text.
 */
public class ShortMessageSerializer extends NotifyType {

   public static final ShortMessageSerializer INSTANCE = new ShortMessageSerializer();

   public void read(ShortMessage e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.sender = in.readUTF();
      e.recipient = in.readUTF();
      e.text = in.readUTF();
   }

   public void write(ShortMessage e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeUTF(e.sender);
      out.writeUTF(e.recipient);
      out.writeUTF(e.text);
   }

   protected boolean sameKind(ShortMessage e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      ShortMessage e2 = (ShortMessage)o;
      return java.util.Objects.equals(e1.sender, e2.sender) && java.util.Objects.equals(e1.recipient, e2.recipient) && java.util.Objects.equals(e1.text, e2.text);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public ShortMessage createEmpty() {
      return new ShortMessage();
   }

   @Override
   public String getEventName() {
      return "ShortMessage";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((ShortMessage)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((ShortMessage)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((ShortMessage)e, in, v);
   }
}
