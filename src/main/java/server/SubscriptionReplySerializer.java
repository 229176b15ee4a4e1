package server;

import java.io.IOException;

/**
 * The binary form of SubscriptionReply: the fields of the super type, then user, accepted.
 */
public class SubscriptionReplySerializer extends NotifyType {

   public static final SubscriptionReplySerializer INSTANCE = new SubscriptionReplySerializer();

   public void read(SubscriptionReply e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.user = in.readJid();
      e.accepted = in.readBoolean();
   }

   public void write(SubscriptionReply e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeJid(e.user);
      out.writeBoolean(e.accepted);
   }

   protected boolean sameKind(SubscriptionReply e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      SubscriptionReply e2 = (SubscriptionReply)o;
      return java.util.Objects.equals(e1.user, e2.user) && e1.accepted == e2.accepted;
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public SubscriptionReply createEmpty() {
      return new SubscriptionReply();
   }

   @Override
   public String getEventName() {
      return "SubscriptionReply";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((SubscriptionReply)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((SubscriptionReply)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((SubscriptionReply)e, in, v);
   }
}
