/*
 * Iterates a PropertyNode's items as JidNode values. A node without items, checked once at
 * construction, iterates as empty without calling itemsView, and remove is not supported.
 */
package server;

import java.util.Iterator;

public class RecordIterator extends AbstractIterator {
   private boolean empty;
   private Iterator iterator;
   public RecordIterator(PropertyNode definition) {
      empty = !definition.hasItems();
      if (!empty) {
         iterator = definition.itemsView().iterator();
      }
   }

   public boolean hasNext() {
      return (!empty) && (iterator.hasNext());
   }

   public JidNode next() {
      return (JidNode)iterator.next();
   }

   public void remove() {
      assert false;
   }
}
