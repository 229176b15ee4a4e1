/*
 * Memoizes the results of create by string key. When the map has grown past max entries it is
 * emptied all at once instead of evicting a single entry.
 */
package server;

import java.util.HashMap;

public abstract class BoundedCache {
   private final HashMap cache = new HashMap();
   private final int max;

   public BoundedCache(int max) {
      this.max = max;
   }

   /**
    * Synchronized, so lookup, create and put happen as one step per instance, and create runs
    * under the lock. A null result is stored but never found again, so create runs again on every
    * lookup of that key.
    */
   protected synchronized Object getOrCreate(String key) {
      Object result = this.cache.get(key);
      if (result != null) {
         return result;
      } else {
         // The key is copied before it is stored.
         key = new String(key);
         result = this.create(key);
         // Size is checked before the put, so the map can hold max + 1 entries. With max 2, the
         // third key is added at size 2, and the clear happens only when the fourth key arrives at
         // size 3.
         if (this.cache.size() > this.max) {
            this.cache.clear();
         }

         this.cache.put(key, result);
         return result;
      }
   }

   protected abstract Object create(String key);
}
