package server;

import java.io.IOException;

/**
 * The binary form of HudExtensionElement: the fields of the super type, then provider.
 */
public class HudExtensionElementSerializer extends NotifyType {

   public static final HudExtensionElementSerializer INSTANCE = new HudExtensionElementSerializer();

   public void read(HudExtensionElement e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.provider = in.readServerExtension();
   }

   public void write(HudExtensionElement e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeServerExtension(e.provider);
   }

   protected boolean sameKind(HudExtensionElement e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      HudExtensionElement e2 = (HudExtensionElement)o;
      return java.util.Objects.equals(e1.provider, e2.provider);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public HudExtensionElement createEmpty() {
      return new HudExtensionElement();
   }

   @Override
   public String getEventName() {
      return "HudExtensionElement";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((HudExtensionElement)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((HudExtensionElement)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((HudExtensionElement)e, in, v);
   }
}
