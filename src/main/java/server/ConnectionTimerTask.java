package server;

import java.util.TimerTask;

/**
 * Timer callback that disconnects its session once the timeout fires.
 */
class ConnectionTimerTask extends TimerTask {
   final AbstractSession2 connection;

   ConnectionTimerTask(AbstractSession2 connection) {
      super();
      this.connection = connection;
   }

   public void run() {
      connection.disconnectOnTimeout();
   }
}
