/*
 * Presence snapshot keyed by presence-name strings, each mapped to a list of Jids on one server
 * and written and read as XML. writePresence emits a header carrying the server, then one element
 * per presence name whose text is the users joined by commas; it skips the offline entry.
 * readFromStream reverses this: it reads the server first, then turns each child element into a
 * key and splits its text into Jids on that server.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PresenceMap extends AbstractStateHolder {

   private ServerName context;
   public Map presenceMap = new HashMap(); // presence name -> List of Jid

   public PresenceMap(ServerName context) {
      this.context = context;
   }

   public PresenceMap() {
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
         String k = (String)it.next();
         // offline lists are never written, though readFromStream and addPresence both accept
         // them.
         if (StringUtils.equals(k, "offline"))
            continue;

         out.openTag(k).endElement();
         boolean first = true;
         Iterator jidsIt = ((List)presenceMap.get(k)).iterator();
         // Joins user parts with commas: users a and b give a,b. The server part is dropped here
         // and restored from context on read.
         while (jidsIt.hasNext()) {
            Jid j = (Jid)jidsIt.next();
            if (!first)
               out.appendChar(',');
            out.writeChars(j.user);
            first = false;
         }
         out.closeTag(k);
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
      // context must be set before the loop, since every Jid built below takes it as its server.
      context = parser.connection.getServerRef("server");

      Iterator it = parser.connection.getChildElements().iterator();
      while (it.hasNext()) {
         XmlElement el2 = (XmlElement)it.next();
         String key = el2.name;
         List vals = StringUtils.splitList(el2.getInnerText(), ',');
         List lc = new ArrayList(vals.size());
         Iterator valIt = vals.iterator();
         while (valIt.hasNext()) {
            lc.add(new Jid(context, new String((String)valIt.next())));
         }
         // A child name seen twice replaces the earlier list rather than merging with it.
         presenceMap.put(key, lc);
      }
   }

   /**
    * Appends to any existing list for the name and creates the list on first use; duplicates are
    * kept.
    */
   public void addPresence(String presenceString, List jids) {
      List presenceList = (List)presenceMap.get(presenceString);
      if (presenceList == null) {
         presenceList = new ArrayList();
         presenceMap.put(presenceString, presenceList);
      }
      presenceList.addAll(jids);
   }

   @Override
   public PresenceMapSerializer getTypedSerializer() {
      return PresenceMapSerializer.INSTANCE;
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
