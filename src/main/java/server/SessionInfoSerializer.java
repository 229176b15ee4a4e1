package server;

import java.io.IOException;

/**
 * The binary form of SessionInfo: the fields of the super type, then the users and the version.
 */
public class SessionInfoSerializer extends NotifyType {

   public static final SessionInfoSerializer INSTANCE = new SessionInfoSerializer();

   public void read(SessionInfo e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.users = in.readStringList();
      e.version = in.readUTF();
   }

   public void write(SessionInfo e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeStringList(e.users);
      out.writeUTF(e.version);
   }

   protected boolean sameKind(SessionInfo e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      SessionInfo e2 = (SessionInfo)o;
      return java.util.Objects.equals(e1.users, e2.users)
            && java.util.Objects.equals(e1.version, e2.version);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public SessionInfo createEmpty() {
      return new SessionInfo();
   }

   @Override
   public String getEventName() {
      return "SessionInfo";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((SessionInfo)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((SessionInfo)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((SessionInfo)e, in, v);
   }
}
