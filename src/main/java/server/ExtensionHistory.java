/*
 * Keeps an ordered list of extension history entries, oldest first, plus a separately set current
 * entry. Most lookups walk the list from the newest entry backwards and return the first match by
 * application name or context, so a later entry shadows an earlier one. getEntries and
 * listIterator expose the live list itself.
 */
package server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class ExtensionHistory {

   /**
    * A raw list of ExtensionHistoryEntry objects; every getter casts on the way out.
    */
   private final LinkedList entries = new LinkedList();
   private ExtensionHistoryEntry current;

   /**
    * Null is rejected with false. Adding the same entry twice fails the assertion only when
    * assertions are enabled; otherwise the entry is stored again.
    */
   public boolean add(ExtensionHistoryEntry node) {
      assert !entries.contains(node) : "Some code try to add entry twice";
      if (node == null) {
         return false;
      }

      entries.add(node);
      return true;
   }

   /**
    * Returns the newest Dial entry's extension even if it is null. findTarget instead skips null
    * extensions and ends with Target.UNKNOWN rather than null.
    */
   public Target findDialTarget() {
      for (ListIterator i = entries.listIterator(entries.size()); i.hasPrevious();) {
         ExtensionHistoryEntry entry = (ExtensionHistoryEntry) i.previous();
         if (StringUtils.equals(entry.application, "Dial")) {
            return entry.extension;
         }
      }

      return null;
   }

   public Target findMacroTarget() {
      return findTarget("Macro");
   }

   /**
    * Returns the newest VoiceMail appData minus its first character, so "u1234" gives "1234". The
    * assertion expects a 'u' or 'b' prefix.
    */
   public String findVoiceMailMailbox() {
      if (entries.size() > 0) {
         for (ListIterator i = entries.listIterator(entries.size()); i.hasPrevious();) {
            ExtensionHistoryEntry entry = (ExtensionHistoryEntry) i.previous();
            if ("VoiceMail".equals(entry.application)) {
               assert entry.appData.charAt(0) == 'u' || entry.appData.charAt(0) == 'b';
               return entry.appData.substring(1);
            }
         }
      }

      return null;
   }


   /**
    * Returns the target of the latest history entry that has the given application name
    *
    * @param s application name
    * @return target of the matching entry, or Target.UNKNOWN if there is none
    */
   public Target findTarget(String s) {
      for (ListIterator i = entries.listIterator(entries.size()); i.hasPrevious();) {
         ExtensionHistoryEntry entry = (ExtensionHistoryEntry) i.previous();
         if (entry.extension != null && StringUtils.equals(entry.application, s)) {
            return entry.extension;
         }
      }

      return Target.UNKNOWN;
   }

   public ExtensionHistoryEntry getEntry(int index) {
      return (ExtensionHistoryEntry) entries.get(index);
   }

   public List getEntries() {
      return entries;
   }

   /** Returns current extension history step */
   public ExtensionHistoryEntry getCurrent() {
      return current;
   }

   public boolean isEmpty() {
      return entries.isEmpty();
   }

   /**
    * Returns the newest entry whose context equals CallUtils.getBargeName(), or null if none does.
    */
   public ExtensionHistoryEntry findSessionEntry() {
      if (entries.size() > 0) {
         ListIterator i = entries.listIterator(entries.size());
         while (i.hasPrevious()) {
            ExtensionHistoryEntry entry = (ExtensionHistoryEntry) i.previous();
            if (StringUtils.equals(CallUtils.getBargeName(), entry.context)) {
               return entry;
            }
         }
      }

      return null;
   }

   /**
    * The argument is a start index: passing size() lets callers walk from the end with previous(),
    * as the lookups here do.
    */
   public ListIterator listIterator(int size) {
      return entries.listIterator(size);
   }

   /**
    * Not tied to the list; the current entry need not be one of the entries.
    */
   public void setCurrent(ExtensionHistoryEntry current) {
      this.current = current;
   }

   /**
    * Returns number of history entries. Useful to check if history does not have any entry
    * or when creating iterator.
    *
    * @return number of history entries
    */
   public int size() {
      return entries.size();
   }

   public ExtensionHistoryEntry getLastEntry() {
      // Returns null when empty, instead of the NoSuchElementException that getLast would throw.
      return entries.isEmpty() ? null : (ExtensionHistoryEntry) entries.getLast();
   }

   public void dump(IndentedWriter writer) {
      writer.println("extensionHistory:");
      for (Iterator i = entries.iterator(); i.hasNext();) {
         ExtensionHistoryEntry entry = (ExtensionHistoryEntry) i.next();
         entry.dump(writer);
      }
   }

}
