package server;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Single daemon worker, created and started when the class loads, that runs queued tasks one at a
 * time.
 */
public class TaskThread extends WorkerThread {

    public static final TaskThread INSTANCE = new TaskThread();
    private final BlockingQueue tasks = new LinkedBlockingQueue();

    private TaskThread() {
        super("VM");
        setDaemon(true);
        start();
    }
    public void addTask(Runnable task) {
        this.tasks.add(task);
    }

    @Override
    public void run() {
        while (true) {
            try {
                ThreadWatchdog.INSTANCE.recordVoicemail();
                long delay = VmProtocol.INSTANCE.store.nextDelay();
                long waitTime;
                // Waits at most one second, and less when the store's next delay is sooner: a
                // delay of 250 polls for 250 ms, while 0 or 5000 polls for 1000 ms, so with no
                // tasks the loop repeats at least once a second.
                if (delay <= 0L) {
                    waitTime = 1000L;
                } else {
                    waitTime = Math.min(1000L, delay);
                }
                Runnable task = (Runnable) this.tasks.poll(waitTime, TimeUnit.MILLISECONDS);
                if (task != null) {
                    task.run();
                }
            } catch (Throwable throwable) {
                // Every Throwable is logged and the loop carries on, so one failing task does not
                // end the thread.
                Log.logException(throwable);
            }
        }
    }

}
