/*
 * Iterates over all connections in the registry, each time through a fresh WrappedIterator.
 */
package server;

import java.util.Iterator;

public class SessionIterable extends AdminConstants implements Iterable {

   @Override
   public Iterator iterator() {
      Iterator it = ConnectionRegistry.getInstance().listAll().iterator();

      return new WrappedIterator(this, it);
   }
}
