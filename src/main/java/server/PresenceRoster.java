/*
 * Presence snapshot keyed by Presence values, each mapped to a list of Jids on one server and
 * written and read as XML. writePresence emits a header with the server, then one element per
 * presence named by its name(), holding users joined by commas; it leaves out Presence.offline.
 * readFromStream reads the server, then parses each child element name with Presence.parse and
 * splits its text into Jids on that server.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PresenceRoster extends AbstractStateHolder {

   private ServerName context;
   public Map presenceMap = new HashMap(); // Presence -> List of Jid

   public PresenceRoster(ServerName context) {
      this.context = context;
   }

   public PresenceRoster() {
   }

   @Override
   protected void writeContent(XmlWriter out) {
      writePresence(out);
   }

   @Override
   protected void writeBuffered(XmlWriter out) {
      writePresence(out);
   }

   private void writePresence(XmlWriter out) {
      writeHeader(out);
      out.attribute("server", context).endElement();
      Iterator it = presenceMap.keySet().iterator();

      while (it.hasNext()) {
         Presence k = (Presence)it.next();
         // Offline entries stay in the map but are never written.
         if (k == Presence.offline)
            continue;

         out.openTag(k.name()).endElement();
         boolean first = true;
         Iterator jidsIt = ((List)presenceMap.get(k)).iterator();
         // Joins user parts with commas: users a and b give a,b. The server part comes back from
         // context when read.
         while (jidsIt.hasNext()) {
            Jid j = (Jid)jidsIt.next();
            if (!first)
               out.appendChar(',');
            out.writeChars(j.user);
            first = false;
         }
         out.closeTag(k.name());
      }
      writeFooter(out);
   }

   @Override
   protected void readContent(StanzaBase in) {
      readFromStream(in);
   }

   @Override
   public void readFromStream(StanzaBase parser) {
      this.readAddresses(parser);
      // context must be set before the loop, because each Jid below is built on it.
      context = parser.connection.getServerRef("server");

      Iterator it = parser.connection.getChildElements().iterator();
      while (it.hasNext()) {
         XmlElement el2 = (XmlElement)it.next();
         Presence pKind = Presence.parse(el2.name);
         // Names that Presence.parse cannot map are logged as severe and skipped, so one bad
         // element does not stop the others.
         if (pKind == null) {
            Log.logSevere("unknown presence " + el2.name);
            continue;
         }
         List vals = StringUtils.splitList(el2.getInnerText(), ',');
         List lc = new ArrayList(vals.size());
         Iterator valIt = vals.iterator();
         while (valIt.hasNext()) {
            lc.add(new Jid(context, new String((String)valIt.next())));
         }
         // A repeated presence element replaces the earlier list instead of merging with it.
         presenceMap.put(pKind, lc);
      }
   }

   /**
    * Adds one Jid under the presence and creates the list on first use; the same Jid can be added
    * twice.
    */
   public void addPresence(Jid jid, Presence presence) {
      List presenceList = (List)presenceMap.get(presence);
      if (presenceList == null) {
         presenceList = new ArrayList();
         presenceMap.put(presence, presenceList);
      }
      presenceList.add(jid);
   }

   @Override
   public PresenceRosterSerializer getTypedSerializer() {
      return PresenceRosterSerializer.INSTANCE;
   }

   @Override
   public ObjectSerializer getSerializer() {
      return getTypedSerializer();
   }

   /**
    * The server the presences belong to (the serializer reads and writes it).
    */
   ServerName getContext() {
      return context;
   }

   void setContext(ServerName context) {
      this.context = context;
   }
}
