/*
 * Runnable that calls onInit on every service in the owner's services map, in the map's iteration
 * order, each time it runs.
 */
package server;

import java.util.Iterator;

class ModuleTicker implements Runnable {

   final PlatformApplication owner;

   ModuleTicker(PlatformApplication owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Iterator it = owner.services.values().iterator();

      while (it.hasNext()) {
         AbstractService module = (AbstractService)it.next();

         module.onInit();
      }
   }

}
