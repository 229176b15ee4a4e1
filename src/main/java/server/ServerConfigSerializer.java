package server;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The binary form of ServerConfig: the owner stamp, the location, then each section by name with
 * its directions, each direction with its rules (pattern, replacement, description).
 */
public class ServerConfigSerializer extends ObjectSerializer {

   public static final ServerConfigSerializer INSTANCE = new ServerConfigSerializer();

   public void read(ServerConfig c, RecordInput in, int v) throws IOException {
      super.read(c, in, v);
      c.owner = in.readVersionStamp();
      c.location = in.readUTF();
      c.sections.clear();
      int sections = in.readInt();
      for (int i = 0; i < sections; i++) {
         String section = in.readUTF();
         int directions = in.readInt();
         for (int j = 0; j < directions; j++) {
            CallDirection direction = CallDirection.valueOf(in.readUTF());
            int rules = in.readInt();
            for (int k = 0; k < rules; k++) {
               String pattern = in.readUTF();
               String replacement = in.readUTF();
               String description = in.readUTF();
               c.addEntry(section, direction, pattern, replacement, description);
            }
         }
      }
   }

   public void write(ServerConfig c, PacketWriter out) throws IOException {
      super.write(c, out);
      out.writeVersionStamp(c.owner);
      out.writeUTF(c.location);
      out.writeInt(c.sections.size());
      for (Iterator it = c.sections.entrySet().iterator(); it.hasNext();) {
         Map.Entry section = (Map.Entry)it.next();
         out.writeUTF((String)section.getKey());
         Map directions = (Map)section.getValue();
         out.writeInt(directions.size());
         for (Iterator it2 = directions.entrySet().iterator(); it2.hasNext();) {
            Map.Entry direction = (Map.Entry)it2.next();
            out.writeUTF(((CallDirection)direction.getKey()).name());
            List rules = (List)direction.getValue();
            out.writeInt(rules.size());
            for (Iterator it3 = rules.iterator(); it3.hasNext();) {
               NumberRewriteRule rule = (NumberRewriteRule)it3.next();
               out.writeUTF(rule.pattern.pattern());
               out.writeUTF(rule.replacement);
               out.writeUTF(rule.description);
            }
         }
      }
   }

   protected boolean sameKind(ServerConfig c1, Object o, boolean a) {
      if (c1 == o)
         return true;
      if (c1 == null || o == null)
         return false;
      if (!super.sameKind(c1, o, a))
         return false;
      ServerConfig c2 = (ServerConfig)o;
      return java.util.Objects.equals(c1.owner, c2.owner) && java.util.Objects.equals(c1.location, c2.location);
   }

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public ServerConfig createEmpty() {
      return new ServerConfig();
   }

   @Override
   public String getEventName() {
      return "ServerConfig";
   }

   @Override
   protected boolean sameKind(AbstractEvent c1, Object o, boolean a) {
      return sameKind((ServerConfig)c1, o, a);
   }

   @Override
   public void write(AbstractEvent c, PacketWriter out) throws IOException {
      write((ServerConfig)c, out);
   }

   @Override
   public void read(AbstractEvent c, RecordInput in, int v) throws IOException {
      read((ServerConfig)c, in, v);
   }
}
