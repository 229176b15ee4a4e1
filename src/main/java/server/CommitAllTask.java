package server;

/**
 * Task for committing all messages in the CompositeAction.
 *
 */

class CommitAllTask implements Runnable
{
  /**
   * commitAll runs on whichever thread executes this Runnable.
   */
  final CompositeAction target;

  CommitAllTask (final CompositeAction target)
  {
    this.target = target;
  }

  @Override
  public void run ()
  {
    this.target.commitAll ();
  }

}
