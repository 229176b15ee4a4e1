package server;

import java.io.IOException;

/**
 * The binary form of ModifyEvent: the fields of the super type, then provider, eventStamp, action, value, identifier.
 */
public class ModifyEventSerializer extends NotifyType {

   public static final ModifyEventSerializer INSTANCE = new ModifyEventSerializer();

   public void read(ModifyEvent e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.provider = in.readServerExtension();
      e.eventStamp = in.readVersionStamp();
      e.action = in.readUTF();
      e.value = in.readUTF();
      e.identifier = in.readUTF();
   }

   public void write(ModifyEvent e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeServerExtension(e.provider);
      out.writeVersionStamp(e.eventStamp);
      out.writeUTF(e.action);
      out.writeUTF(e.value);
      out.writeUTF(e.identifier);
   }

   protected boolean sameKind(ModifyEvent e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      ModifyEvent e2 = (ModifyEvent)o;
      return java.util.Objects.equals(e1.provider, e2.provider) && java.util.Objects.equals(e1.eventStamp, e2.eventStamp) && java.util.Objects.equals(e1.action, e2.action) && java.util.Objects.equals(e1.value, e2.value) && java.util.Objects.equals(e1.identifier, e2.identifier);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public ModifyEvent createEmpty() {
      return new ModifyEvent();
   }

   @Override
   public String getEventName() {
      return "ModifyEvent";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((ModifyEvent)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((ModifyEvent)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((ModifyEvent)e, in, v);
   }
}
