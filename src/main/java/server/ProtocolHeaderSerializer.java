package server;

import java.io.IOException;

/**
 * The binary form of ProtocolHeader: the fields of the super type, then provider, file, key, context, host, rate.
 */
public class ProtocolHeaderSerializer extends NotifyType {

   public static final ProtocolHeaderSerializer INSTANCE = new ProtocolHeaderSerializer();

   public void read(ProtocolHeader e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.provider = in.readServerExtension();
      e.file = in.readUTF();
      e.key = in.readUTF();
      e.context = in.readUTF();
      e.host = in.readUTF();
      e.rate = in.readLong();
   }

   public void write(ProtocolHeader e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeServerExtension(e.provider);
      out.writeUTF(e.file);
      out.writeUTF(e.key);
      out.writeUTF(e.context);
      out.writeUTF(e.host);
      out.writeLong(e.rate);
   }

   protected boolean sameKind(ProtocolHeader e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      ProtocolHeader e2 = (ProtocolHeader)o;
      return java.util.Objects.equals(e1.provider, e2.provider) && java.util.Objects.equals(e1.file, e2.file) && java.util.Objects.equals(e1.key, e2.key) && java.util.Objects.equals(e1.context, e2.context) && java.util.Objects.equals(e1.host, e2.host) && e1.rate == e2.rate;
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public ProtocolHeader createEmpty() {
      return new ProtocolHeader();
   }

   @Override
   public String getEventName() {
      return "ProtocolHeader";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((ProtocolHeader)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((ProtocolHeader)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((ProtocolHeader)e, in, v);
   }
}
