package server;

import java.io.IOException;

/**
 * The binary form of PresenceStatus: the fields of the super type, then key, deviceId, status, users.
 */
public class PresenceStatusSerializer extends NotifyType {

   public static final PresenceStatusSerializer INSTANCE = new PresenceStatusSerializer();

   public void read(PresenceStatus e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.key = in.readServerName();
      e.deviceId = in.readDeviceId();
      e.status = in.readUTF();
      e.users = in.readJidList();
   }

   public void write(PresenceStatus e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeServerName(e.key);
      out.writeDeviceId(e.deviceId);
      out.writeUTF(e.status);
      out.writeJidList(e.users);
   }

   protected boolean sameKind(PresenceStatus e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      PresenceStatus e2 = (PresenceStatus)o;
      return java.util.Objects.equals(e1.key, e2.key) && java.util.Objects.equals(e1.deviceId, e2.deviceId) && java.util.Objects.equals(e1.status, e2.status) && java.util.Objects.equals(e1.users, e2.users);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public PresenceStatus createEmpty() {
      return new PresenceStatus();
   }

   @Override
   public String getEventName() {
      return "PresenceStatus";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((PresenceStatus)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((PresenceStatus)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((PresenceStatus)e, in, v);
   }
}
