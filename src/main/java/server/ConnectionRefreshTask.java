/*
 * Timer task that makes its owning server-to-server connection reconnect to the remote host
 * whenever it fires.
 */
package server;

import java.util.TimerTask;

class ConnectionRefreshTask extends TimerTask
{
  final S2sServerConnection owner;

  ConnectionRefreshTask (final S2sServerConnection owner)
  {
    this.owner = owner;
  }

  public void run ()
  {
    this.owner.connectToRemote ();
  }

}
