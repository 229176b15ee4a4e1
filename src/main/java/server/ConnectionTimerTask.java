/*
 * Timer task that, when it fires, disconnects the given XML stream session through
 * disconnectOnTimeout.
 */
package server;

import java.util.TimerTask;

class ConnectionTimerTask extends TimerTask {
   final XmlStreamSession connection;

   ConnectionTimerTask(XmlStreamSession connection) {
      super();
      this.connection = connection;
   }

   public void run() {
      connection.disconnectOnTimeout();
   }
}
