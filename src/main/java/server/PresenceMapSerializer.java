package server;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * The binary form of PresenceMap: the base fields, the server, then each presence with its users.
 */
public class PresenceMapSerializer extends NotifyType {
   public static final PresenceMapSerializer INSTANCE = new PresenceMapSerializer();

   @Override
   public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
      super.read(e, in, v);
      PresenceMap m = (PresenceMap)e;
      m.setContext(in.readServerName());
      m.presenceMap.clear();
      int n = in.readInt();
      for (int i = 0; i < n; i++) {
         String key = in.readUTF();
         m.presenceMap.put(key, in.readJidList());
      }
   }

   @Override
   public void write(AbstractEvent e, PacketWriter out) throws IOException {
      super.write(e, out);
      PresenceMap m = (PresenceMap)e;
      out.writeServerName(m.getContext());
      out.writeInt(m.presenceMap.size());
      for (Iterator it = m.presenceMap.entrySet().iterator(); it.hasNext();) {
         Map.Entry entry = (Map.Entry)it.next();
         out.writeUTF((String)entry.getKey());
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
      PresenceMap m1 = (PresenceMap)e1;
      PresenceMap m2 = (PresenceMap)o;
      return java.util.Objects.equals(m1.getContext(), m2.getContext()) && m1.presenceMap.equals(m2.presenceMap);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public PresenceMap createEmpty() {
      return new PresenceMap();
   }

   @Override
   public String getEventName() {
      return "PresenceMap";
   }
}
