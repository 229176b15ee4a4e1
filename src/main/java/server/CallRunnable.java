/*
 * Lets a thread run a BackgroundWorker by calling its runLoop from run.
 */
package server;

class CallRunnable implements Runnable
{
    CallRunnable(BackgroundWorker loop)
    {
        target = loop;
    }
    
    @Override
    public void run()
    {
        target.runLoop();
    }

    final BackgroundWorker target;
}
