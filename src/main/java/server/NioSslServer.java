/*
 * Runs queued connections on its own task loop next to a Transport selector. addConnection puts a
 * connection in the pending set under the lock and wakes the loop. Each setUp cycle waits up to
 * 100 ms, drains the queue, swaps out the pending set and runs each connection while timing it.
 * start and stop also start and stop the selector, and the open methods wrap a participant in a
 * session bound to a selector channel.
 */
package server;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class NioSslServer extends SslTaskExecutor
{

    /**
     * Guards pending and is the monitor that wakeup notifies and setUp waits on.
     */
    private final Object lock = new Object();

    private final Transport selector;
    /**
     * Being a set, it holds a connection added twice before the next cycle only once, so that
     * connection runs once in the cycle.
     */
    private HashSet pending = new HashSet();

    NioSslServer(Transport selector)
    {
        super("NIOServer:ssl", new TrafficCounter("nio.ssl.cycleTime"));
        this.selector = selector;
    }

    /**
     * Uses a new NioServer as the Transport.
     */
    public NioSslServer()
    {
        this(new NioServer());
    }

    @Override
    public void wakeup()
    {
        synchronized (lock)
        {
            lock.notifyAll();
        }
    }

    @Override
    protected void shutdown()
    {
    }

    @Override
    protected void setUp()
    {
        ThreadWatchdog.INSTANCE.recordSsl();

        try
        {

            // The wait ends early when addConnection or wakeup notifies, and otherwise after 100
            // ms, so an idle loop still cycles about every 100 ms.
            synchronized (lock)
            {
                final long timeout = 100;
                lock.wait(timeout);
            }
        }
        catch (final Exception e)
        {
            // After an interrupt or other failure, the cycle returns only when stopped; otherwise
            // it goes on to process connections.
            if (isStopped())
            {
                return;
            }
        }

        this.drainQueue();

        final long timeStart = System.nanoTime();

        final Collection connections = takePending();

        final int size = connections.size();

        for (final Iterator i = connections.iterator(); i.hasNext();)
        {
            AbstractSelectable connection = (AbstractSelectable) i.next();
            try
            {
                // timeStart1 ends up holding the run time in nanoseconds. Anything over one second
                // is logged in whole seconds, so 2.5 s logs 2.
                long timeStart1 = System.nanoTime();
                final long timeStart2 = timeStart1;
                connection.run();
                timeStart1 = System.nanoTime() - timeStart2;
                if (timeStart1 > 1000000000L) {
                    Log.logFinest("connection.process " + timeStart1 / 1000000000L + ' ' + connection.getWriter());
                }
            }
            catch (final Throwable t)
            {
                // A connection that throws is disconnected and logged, and the loop moves on to
                // the next one.
                connection.disconnect();
                Log.logException(t);
            }
        }

        long elapsed = System.nanoTime() - timeStart;
        // 50,000,000,000 ns is 50 seconds for the whole batch.
        if (elapsed > 50000000000L)
        {
            Log.logFinest("SSL process connections took " + elapsed / 1000000000L + " for " + size);
        }
        // Passes the batch time in nanoseconds to context.matches.
        context.matches(elapsed);

        Thread.yield();
    }

    // Swaps in a fresh set so connections can be queued while the taken ones are processed.
    private Collection takePending()
    {
        synchronized (lock)
        {
            if (pending.isEmpty())
            {
                return Collections.emptyList();
            }

            final HashSet ans = pending;
            pending = new HashSet();
            return ans;
        }
    }

    @Override
    protected void runTask()
    {
    }

    @Override
    public void start()
    {
        // The task starts before the selector, and stop reverses that order.
        super.start();
        selector.start();
    }

    @Override
    public void stop()
    {
        // Makes a second stop do nothing.
        if (isStopped())
        {
            return;
        }

        selector.stop();
        super.stop();
    }

    /**
     * The session is created first so it can be passed to selector.open, and the returned channel
     * is then set back on it. Callers get the session, not the raw channel.
     */
    @Override
    public JobCallback open(HostEndpoint z, ByteStreamDecoder sessionParticipant)
    {
        final NonPersistentSession connection1 = new NonPersistentSession(this, sessionParticipant);
        final JobCallback connection0 = selector.open(z, connection1);
        connection1.setChannel(connection0);
        return connection1;
    }

    /**
     * Same pattern, except that the selector sees a ResolverSessionListener wrapping the session.
     */
    @Override
    public CallSource open(HostEndpoint z, Resolver sessionParticipant)
    {
        final ResolverSession connection1 = new ResolverSession(this, sessionParticipant);
        final ResolverSessionListener listener = new ResolverSessionListener(connection1);
        final CallSource connection0 = selector.open(z, listener);
        connection1.setChannel(connection0);
        return connection1;
    }

    /**
     * Calling wakeup inside the lock works because the thread already holds the monitor that
     * notifyAll requires.
     */
    public void addConnection(AbstractSelectable connection)
    {
        synchronized (lock)
        {
            pending.add(connection);
            wakeup();
        }
    }

    public boolean isReady()
    {
        return selector.isReady();
    }

    public Transport getSelector()
    {
        return selector;
    }

}
