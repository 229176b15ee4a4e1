package server;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WatchdogThread extends WorkerThread {
  private final Set watched = new HashSet();

  public static final WatchdogThread INSTANCE = new WatchdogThread();

  private WatchdogThread() {
    super("Thread watchdog");
    setDaemon(true);
    start();
  }

  public WatchedThread watch(Thread job, long timeout) {
    WatchedThread watchEntry = new WatchedThread(job, timeout);

    synchronized (watched) {
      watched.add(watchEntry);
    }

    return watchEntry;
  }

  @Override
  public void run() {
    for (; ; ) {
      try {
        if (Config.INSTANCE_WATCHDOG_ENABLED.getValue()) {
          synchronized (watched) {
            checkAll();
          }
        }
      } catch (Throwable t) {
        Log.logException(t);
      }

      try {
        long period = Config.INSTANCE_WATCHDOG_PERIOD.getValue();

        if (period < 30000) {
          period = 30000;
          Log.logSevere("instance.watchdog.period value should be greater than 30 seconds");
        }

        synchronized (this) {
          wait(period);
        }
      } catch (InterruptedException ie) {
        return;
      }
    }
  }

  private void checkAll() {
    for (Iterator i = watched.iterator(); i.hasNext(); ) {
      try {
        ((WatchedThread) i.next()).checkTimeout();
      } catch (Throwable t) {
        Log.logException(t);
      }
    }
  }

  public void unwatch(WatchedThread watched) {
    synchronized (this.watched) {
      this.watched.remove(watched);
    }
  }
}
