package server;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class SslTaskExecutor implements Transport {
    private volatile boolean                           stopped;
    /**
     * A concurrent queue, so enqueue may run on any thread; only the executor thread drains it.
     */
    private final Queue                                taskQueue = new ConcurrentLinkedQueue();
    private final Thread                               thread;
    protected final StatCounter context;

    protected SslTaskExecutor(final String threadName, final StatCounter ctx) {
        context = ctx;
        this.thread = new Thread(new ServiceRunner(this), threadName);

        // A daemon thread, so it does not keep the JVM alive.
        this.thread.setDaemon(true);
    }

    /**
     * Determines whether the caller is in the executor's own thread.
     *
     * @return <code>true</code> if executing in the executor thread; <code>false</code>, otherwise.
     */
    @Override
    public final boolean isInExecutorThread() {
        return Thread.currentThread() == thread;
    }

    /**
     * Enqueues the specified operation for asynchronous execution.
     *
     * @param task The task to execute.
     */
    public void enqueue(final Runnable task) {
        taskQueue.add(task);

        // Wakes the executor after adding, so the new task is seen on the next drain.
        wakeup();
    }

    /**
     * Wakes the executor thread if it is waiting, so queued tasks run.
     */
    public abstract void wakeup();

    public boolean isStopped() {
        return stopped;
    }

    protected abstract void setUp() throws IOException;

    /**
     * Executes any queued operations, logging those that take longer than five seconds.
     */
    protected void drainQueue() {
        Runnable                  runnable;
        long                      start;
        long                      duration;
        final long                startNs = System.nanoTime();
        // The size is a snapshot. Tasks added during the drain are also run but are not counted in
        // the log line.
        final int                 size    = taskQueue.size();

        assert isInExecutorThread();

        // Runs tasks until poll returns null. A task that throws is logged and the next one still
        // runs.
        do {
            runnable = (Runnable) taskQueue.poll();
            try {
                if (runnable != null) {

                    start = System.nanoTime();
                    runnable.run();
                    duration = System.nanoTime() - start;

                    // 5,000,000,000 ns is 5 s. Seconds are truncated, so a run of 7.9 s is logged
                    // as 7.
                    if (duration > 5000000000L) {
                        Log.logSevere("SSL task " + duration / 1000000000L + ' ' + runnable.toString());
                    }
                }
            } catch (final Throwable ex) {
                Log.logException(ex);
            }
        } while (runnable != null);

        duration = System.nanoTime() - startNs;

        if (duration > 5000000000L) {
            Log.logSevere("SSL tasks took " + duration / 1000000000L + " for " + size +
                " tasks.");
        }
    }

    /**
     * Set the 'stopped' status of this instance.
     *
     * @param stopped <code>true</code> if the thread should stop; <code>false</code> if it should run.
     */
    private void setStopped(final boolean stopped) {
        this.stopped = stopped;
    }

    protected abstract void shutdown();

    @Override
    public void start() {
        thread.start();
    }

    protected abstract void runTask() throws IOException;

    @Override
    public void stop() {
        // Only sets the volatile flag; whatever loop reads isStopped decides when to exit.
        setStopped(true);
    }
}
