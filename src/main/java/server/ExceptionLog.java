/*
 * Keeps a process-wide set of throwables keyed by an integer index, and dump logs how many are
 * held and then each one. An entry stays until remove is called with the same index.
 */
package server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ExceptionLog {
   public static final ExceptionLog INSTANCE = new ExceptionLog();
   private final Map exceptions = new HashMap();

   private ExceptionLog() {
   }

   public void put(int index, Throwable t) {
      // The index is stored as its decimal string, so putting the same index again replaces the
      // earlier throwable.
      this.exceptions.put(String.valueOf(index), t);
   }

   public void remove(int index) {
      Throwable t = (Throwable)this.exceptions.remove(String.valueOf(index));

      assert t != null;

   }

   public void dump() {
      Log.logSevere("Exceptions:" + this.exceptions.size());

      for(Throwable t : (Collection<Throwable>)this.exceptions.values()) {
         Log.logException(t);
      }

   }
}
