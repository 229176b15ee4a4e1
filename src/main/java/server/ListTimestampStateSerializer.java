package server;

import java.io.IOException;

/**
 * The binary form of ListTimestampState: the login fields (AbstractUser), then the list stamp.
 */
public class ListTimestampStateSerializer extends AbstractUser {
   public static final ListTimestampStateSerializer INSTANCE = new ListTimestampStateSerializer();

   @Override
   public void readFields(LoginAwareStanza user, RecordInput in, int version) throws IOException {
      super.readFields(user, in, version);
      ((ListTimestampState) user).listStamp = in.readVersionStamp();
   }

   @Override
   public void writeFields(LoginAwareStanza user, PacketWriter out) throws IOException {
      super.writeFields(user, out);
      out.writeVersionStamp(((ListTimestampState) user).listStamp);
   }

   @Override
   protected boolean equalsFields(LoginAwareStanza user, Object obj, boolean exactly) {
      if (user == obj)
         return true;
      if (!super.equalsFields(user, obj, exactly))
         return false;
      return java.util.Objects.equals(((ListTimestampState) user).listStamp, ((ListTimestampState) obj).listStamp);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public ListTimestampState createEmpty() {
      return new ListTimestampState();
   }

   @Override
   public String getEventName() {
      return "ListTimestamp";
   }
}
