/*
 * A single background thread, started as soon as the class initializes, that works through a queue
 * of PropertyHolder tasks. When the queue is empty it checks again every 100 ms. For the head task
 * it waits until that task's config is ready, then removes the task if it is running, or moves it
 * to the tail to be retried. Tasks are accepted only while CSV logging is enabled.
 */
package server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DataBaseWorker extends WorkerThread
{
    public static DataBaseWorker instance = new DataBaseWorker();
    private Queue queue = new ConcurrentLinkedQueue();
    private Object lock = new Object();

    private DataBaseWorker()
    {
        super("DataBaseService");
        start();
    }

    @Override
    public void run()
    {
        // Only an interrupt during the idle wait ends the thread. The return value of waitAndCheck
        // is ignored during the readiness wait.
        do
        {
            PropertyHolder toDoItem = peekTask();
            if(toDoItem == null)
            {
                if(waitAndCheck())
                    return;
            }
            else
                if(processTask(toDoItem))
                    removeHead();
                else
                    reset();
        } while(true);
    }

    private void reset()
    {
        synchronized(lock)
        {
            // Polling and re-adding happen under the lock so that enqueue cannot slip in between.
            // The head moves to the tail and is tried again later.
            PropertyHolder obj = (PropertyHolder)queue.poll();
            queue.add(obj);
        }
    }

    private PropertyHolder peekTask()
    {
        return (PropertyHolder)queue.peek();
    }

    private boolean processTask(PropertyHolder obj)
    {
        if(!obj.getConfig().isReady())
        {
            Log.logException(new Throwable("Can't open DB"));
        }
        // Blocks the worker until the config reports ready, sleeping 100 ms between checks.
        while (!obj.getConfig().isReady())
            waitAndCheck();
        return obj.isRunning();
    }

    private void removeHead()
    {
        synchronized(lock)
        {
            queue.poll();
        }
    }

    private boolean waitAndCheck()
    {
        try
        {
            sleep(100L);
        }
        catch(InterruptedException interruptedexception)
        {
            return true;
        }
        return false;
    }

    public void enqueue(PropertyHolder toDoItem)
    {
        // When CSV logging is off, items are dropped without notice.
        if(!Config.HUD_SERVER_CSV_LOGGING.getValue())
            return;
        synchronized(lock)
        {
            queue.add(toDoItem);
        }
    }

}
