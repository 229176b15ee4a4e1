package server;

import java.io.IOException;

/**
 * The binary form of GroupMembership: the fields of the super type, then user, groups.
 */
public class GroupMembershipSerializer extends NotifyType {

   public static final GroupMembershipSerializer INSTANCE = new GroupMembershipSerializer();

   public void read(GroupMembership e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      e.user = in.readJid();
      e.groups = in.readStringList();
   }

   public void write(GroupMembership e, PacketWriter out) throws IOException {
      super.write(e, out);
      out.writeJid(e.user);
      out.writeStringList(e.groups);
   }

   protected boolean sameKind(GroupMembership e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      GroupMembership e2 = (GroupMembership)o;
      return java.util.Objects.equals(e1.user, e2.user) && java.util.Objects.equals(e1.groups, e2.groups);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public GroupMembership createEmpty() {
      return new GroupMembership();
   }

   @Override
   public String getEventName() {
      return "GroupMembership";
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      return sameKind((GroupMembership)e1, o, a);
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      write((GroupMembership)e, out);
   }

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      read((GroupMembership)e, in, v);
   }
}
