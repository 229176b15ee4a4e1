package server;

import java.io.IOException;

public class ResumableSessionNodeSerializer extends QidElementFactory {

   public static final ResumableSessionNodeSerializer INSTANCE = new ResumableSessionNodeSerializer();

   /**
    * read and write must stay in step, with the fields of this type after those of the super type.
    */
   public void read(ResumableSessionNode e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.fcdNode = in.readVersionedId();
   }

   public void write(ResumableSessionNode e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeVersionedId(e.fcdNode);
   }

   protected boolean sameKind(ResumableSessionNode e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      ResumableSessionNode e2 = (ResumableSessionNode)o;
      return java.util.Objects.equals(e1.fcdNode, e2.fcdNode);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public ResumableSessionNode createEmpty() {
      return new ResumableSessionNode();
   }

   @Override
   public String getEventName() {
      return "ResumableSession";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((ResumableSessionNode)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((ResumableSessionNode)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((ResumableSessionNode)e, in, v);
   }
}
