/*
 * Holds number rewrite rules grouped by section name and then by call direction, and carries them
 * to and from XML. addEntry adds rules one at a time, creating the section map and direction list
 * on demand; findEntries looks them up. readFromStream rebuilds the whole structure from a
 * document with a server element. writeDocument emits the same nesting back: server, then one
 * element per section, then one per direction holding the rule elements.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ServerConfig extends AbstractEvent {

   /**
    * Maps section name to a map of CallDirection to a list of NumberRewriteRule. The field is
    * final, so readFromStream clears it in place rather than replacing it.
    */
   public final Map sections = new HashMap();
   public String location;
   /**
    * Stamp read from, and written as, the t attribute of the document root.
    */
   public VersionStamp owner;

   public ServerConfig() {
   }

   /**
    * Appends to the end of the list, so rules keep insertion order within a section and direction;
    * duplicates are kept.
    */
   public void addEntry(String section, CallDirection direction, String pattern, String replacement, String tech) {
      listFor(section, direction).add(new NumberRewriteRule(pattern, replacement, tech));
   }

   private Map sectionFor(String section) {
      Map map = (Map)sections.get(section);
      if (map == null) {
         map = new HashMap();
         sections.put(section, map);
      }

      return map;
   }

   /**
    * Lists created here are LinkedList, while lists read from XML are ArrayList, so callers should
    * rely only on List.
    */
   private List listFor(String section, CallDirection direction) {
      Map map = sectionFor(section);
      List list = (List)map.get(direction);
      if (list == null) {
         list = new LinkedList();
         map.put(direction, list);
      }

      return list;
   }

   /**
    * Returns the live stored list and null when either the section or the direction is absent;
    * unlike listFor, it never creates entries.
    */
   public List findEntries(String section, CallDirection direction) {
      Map map = (Map)sections.get(section);
      if (map == null)
         return null;

      List list = (List)map.get(direction);
      return list == null ? null : list;
   }

   @Override
   public ServerConfigSerializer getSerializer() {
      return ServerConfigSerializer.INSTANCE;
   }

   @Override
   protected void readContent(StanzaBase parser) {
      readFromStream(parser);
   }

   @Override
   public void readFromStream(StanzaBase parser) {
      // The stamp is read and the old sections cleared before parsing. A document without a server
      // element therefore leaves the config empty, while location keeps its previous value.
      this.owner = parser.connection.getDate("t");
      this.sections.clear();
      this.readAddresses(parser);
      Iterator iterator = parser.connection.iterator();

      while (iterator.hasNext()) {
         XmlNode child = (XmlNode)iterator.next();
         if (child instanceof XmlElement) {
            XmlElement element = (XmlElement)child;
            // Each server element sets location, so with several the last one wins, while their
            // sections accumulate.
            if (element.name.equals("server")) {
               this.location = element.getAttribute("location");
               Iterator iterator2 = element.iterator();

               while (iterator2.hasNext()) {
                  XmlNode child2 = (XmlNode)iterator2.next();
                  // Every element child of server is taken as a section element; a repeated section name
                  // replaces the earlier one.
                  if (!(child2 instanceof XmlElement))
                     continue;
                  XmlElement element2 = (XmlElement)child2;
                  String s = element2.name;
                  Map map = this.readSection(element2);
                  this.sections.put(s, map);
               }
            }
         }
      }

   }

   /**
    * Child element names are looked up with CallDirection.valueOf, so each must be named exactly
    * like a direction; a repeated direction replaces the earlier list.
    */
   private Map readSection(XmlElement element) {
      Map map = new HashMap();
      Collection children = element.getChildElements();
      Iterator iterator = children.iterator();

      while (iterator.hasNext()) {
         XmlNode child = (XmlNode)iterator.next();
         if (child instanceof XmlElement) {
            XmlElement element2 = (XmlElement)child;
            map.put(CallDirection.valueOf(element2.name), this.readEntries(element2));
         }
      }

      return map;
   }

   /**
    * Only element children become rules, and the list is presized to the child-element count. The
    * RULE_NAME check runs only with assertions enabled.
    */
   private List readEntries(XmlElement element) {
      List list = new ArrayList(element.getChildElements().size());
      Iterator iterator = element.getChildElements().iterator();

      while (iterator.hasNext()) {
         XmlNode child = (XmlNode)iterator.next();
         if (child instanceof XmlElement) {
            XmlElement element2 = (XmlElement)child;
            assert NumberRewriteRule.RULE_NAME.equals(element2.getQName()) : "unexpected element: " + element2.getQName();

            list.add(new NumberRewriteRule(element2));
         }
      }

      return list;
   }

   @Override
   protected void writeContent(XmlWriter output) {
      this.writeDocument(output);
   }

   @Override
   protected void writeBuffered(XmlWriter output) {
      this.writeDocument(output);
   }

   /**
    * Sections and directions come out in HashMap iteration order, so output order can differ from
    * input order; rules within a direction keep list order.
    */
   private void writeDocument(XmlWriter output) {
      this.writeHeader(output);
      output.attribute("t", this.owner);
      output.endElement();
      output.openTag("server").attribute("location", (CharSequence)this.location).endElement();
      Iterator iterator = this.sections.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         String s = (String)entry.getKey();
         this.writeSection(output, s, (Map)entry.getValue());
      }

      output.closeTag("server");
      this.writeFooter(output);
   }

   private void writeSection(XmlWriter output, String name, Map entries) {
      output.openTag(name).endElement();
      Iterator iterator = entries.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         this.writeEntries(output, (CallDirection)entry.getKey(), (List)entry.getValue());
      }

      output.closeTag(name);
   }

   private void writeEntries(XmlWriter output, CallDirection name, List rewriteRules) {
      output.openTag(name.name()).endElement();
      Iterator iterator = rewriteRules.iterator();

      while (iterator.hasNext()) {
         NumberRewriteRule rule = (NumberRewriteRule)iterator.next();
         rule.writeXml(output);
      }

      output.closeTag(name.name());
   }

   @Override
   public boolean isDelta() {
      return true;
   }
}
