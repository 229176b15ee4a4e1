/*
 * Serializer for VCardWebPanel that adds a base string on top of its parent's fields. The typed
 * overloads hold the logic; the AbstractEvent overrides cast to VCardWebPanel and forward to them,
 * so any other event type throws ClassCastException.
 */
package server;

import java.io.IOException;

public class WebpanelType extends NotifyType {

   public static final WebpanelType INSTANCE = new WebpanelType();

   /**
    * The same object is equal, and a null on one side is not. After the parent's check, two bases
    * match when both are null or they are equal.
    */
   protected boolean sameKind(VCardWebPanel n1, Object n22, boolean a) {
      if (n1 == n22)
         return true;

      if (n1 == null || n22 == null)
         return false;

      if (!super.sameKind(n1, n22, a))
         return false;

      VCardWebPanel e2 = (VCardWebPanel)n22;

      if (n1.base == null) {
         if (e2.base != null)
            return false;

      } else if (!n1.base.equals(e2.base))
         return false;

      return true;
   }

   public void read(VCardWebPanel n, RecordInput in, int v) throws IOException {
      // base is read after the parent's fields and written after them too, so read and write must
      // keep this order.
      super.read(n, in, v);
      n.base = in.readUTF();
   }

   public void write(VCardWebPanel n, PacketWriter out) throws IOException {
      super.write(n, out);
      out.writeUTF(n.base);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public VCardWebPanel createEmpty() {
      return new VCardWebPanel();
   }

   @Override
   public String getEventName() {
      return "Webpanel";
   }

   @Override
   protected boolean sameKind(AbstractEvent n1, Object n2, boolean a) {
      return sameKind((VCardWebPanel)n1, n2, a);
   }

   @Override
   public void write(AbstractEvent n, PacketWriter out) throws IOException {
      write((VCardWebPanel)n, out);
   }

   @Override
   public void read(AbstractEvent n, RecordInput in, int v) throws IOException {
      read((VCardWebPanel)n, in, v);
   }

}
