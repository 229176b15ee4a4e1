package server;

import java.io.IOException;

/**
 * The binary form shared by the events that carry a queue id (QidRequest): the base fields, then
 * the queue id. Each event type has its own subclass.
 */
public class QidElementFactory extends NotifyType {

   public static final QidElementFactory INSTANCE = new QidElementFactory();

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      ((QidRequest)e).qid = in.readExtensionAddress();
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeExtensionAddress(((QidRequest)e).qid);
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      return java.util.Objects.equals(((QidRequest)e1).qid, ((QidRequest)o).qid);
   }

   @Override
   public int getVersion() {
      return 0;
   }
}
