/*
 * Daemon loop that calls the owner's fetch and then waits for the owner's interval, until the
 * owner's stopped flag is set.
 */
package server;

/**
 * FetcherThread repeatedly runs the owner's fetch until the owner is stopped.
 */
class FetcherThread extends WorkerThread
{
    final ServiceManager owner;

    public FetcherThread(ServiceManager owner)
    {
        super("FETCHER");

        this.owner = owner;

        setDaemon(true);
    }

    @Override
    public void run()
    {
        while (!this.owner.stopped)
        {
            ThreadWatchdog.INSTANCE.recordFetchers();

            try
            {
                this.owner.fetch();

                synchronized (this)
                {
                    // A notify on this object ends the wait early; an interrupt is swallowed and
                    // the loop rechecks stopped.
                    wait(this.owner.getIntervalMillis());
                }
            }
            catch (InterruptedException e)
            {
            }
            catch (Throwable e)
            {
                Log.logException(e);
            }
        }
    }
}
