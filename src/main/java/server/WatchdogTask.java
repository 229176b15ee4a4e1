/*
 * Timer task that calls cleanupIdle on its ChannelManager each time it fires.
 */
package server;

import java.util.TimerTask;

class WatchdogTask extends TimerTask {

   final ChannelManager service;

   WatchdogTask(ChannelManager service2) {
      service = service2;
   }

   @Override
   public void run() {
      service.cleanupIdle();
   }

}
