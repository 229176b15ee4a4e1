/*
 * Runnable that stops the owner of the given refresh timer task.
 */
package server;

class StopTask implements Runnable
{
  final RefreshTimerTask owner;

  StopTask (final RefreshTimerTask owner)
  {
    this.owner = owner;
  }

  public void run ()
  {
    this.owner.owner.stop ();
  }

}
