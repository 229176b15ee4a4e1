/*
 * Worker thread that, when run, releases the owning SingleInstanceLock and then deletes its lock
 * file, in that order.
 */
package server;

class RefreshThread extends WorkerThread
{

    @Override
    public void run()
    {
        owner.releaseLock();
        owner.deleteLockFile();
    }

    final SingleInstanceLock owner;

    RefreshThread(SingleInstanceLock lock, String name)
    {
        super(name);
        owner = lock;
    }
}
