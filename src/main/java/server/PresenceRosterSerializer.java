package server;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * The binary form of PresenceRoster: the base fields, the server, then each presence with its users.
 */
public class PresenceRosterSerializer extends NotifyType {
   public static final PresenceRosterSerializer INSTANCE = new PresenceRosterSerializer();

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      PresenceRoster m = (PresenceRoster)e;
      m.setContext(in.readServerName());
      m.presenceMap.clear();
      int n = in.readInt();
      for (int i = 0; i < n; i++) {
         Presence key = Presence.parse(in.readUTF());
         m.presenceMap.put(key, in.readJidList());
      }
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      super.write(e, out);
      PresenceRoster m = (PresenceRoster)e;
      out.writeServerName(m.getContext());
      out.writeInt(m.presenceMap.size());
      for (Iterator it = m.presenceMap.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         out.writeUTF(((Presence)entry.getKey()).name());
         out.writeJidList((java.util.List)entry.getValue());
      }
   }

   @Override
   protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
      if (e1 == o)
         return true;
      if (e1 == null || o == null)
         return false;
      if (!super.sameKind(e1, o, a))
         return false;
      PresenceRoster m1 = (PresenceRoster)e1;
      PresenceRoster m2 = (PresenceRoster)o;
      return java.util.Objects.equals(m1.getContext(), m2.getContext()) && m1.presenceMap.equals(m2.presenceMap);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public PresenceRoster createEmpty() {
      return new PresenceRoster();
   }

   @Override
   public String getEventName() {
      return "PresenceRoster";
   }
}
