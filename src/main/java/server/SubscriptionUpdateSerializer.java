package server;

import java.io.IOException;

/**
 * The binary form of SubscriptionUpdate: the fields of the super type, then user, subscription.
 */
public class SubscriptionUpdateSerializer extends NotifyType {

   public static final SubscriptionUpdateSerializer INSTANCE = new SubscriptionUpdateSerializer();

   public void read(SubscriptionUpdate e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.user = in.readJid();
      e.subscription = in.readUTF();
   }

   public void write(SubscriptionUpdate e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeJid(e.user);
      out.writeUTF(e.subscription);
   }

   protected boolean sameKind(SubscriptionUpdate e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      SubscriptionUpdate e2 = (SubscriptionUpdate)o;
      return java.util.Objects.equals(e1.user, e2.user) && java.util.Objects.equals(e1.subscription, e2.subscription);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public SubscriptionUpdate createEmpty() {
      return new SubscriptionUpdate();
   }

   @Override
   public String getEventName() {
      return "SubscriptionUpdate";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((SubscriptionUpdate)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((SubscriptionUpdate)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((SubscriptionUpdate)e, in, v);
   }
}
