package server;

/**
 * One thread watched by WatchdogThread: the thread calls beat() regularly; check() logs the thread
 * and its stack when the last beat is older than the timeout.
 */
public class WatchHandle {
  private final Thread thread;
  private final long timeout;
  private volatile long lastBeat;

  public WatchHandle(Thread thread, long timeout) {
    this.thread = thread;
    this.timeout = timeout;
    this.lastBeat = System.currentTimeMillis();
  }

  public void beat() {
    lastBeat = System.currentTimeMillis();
  }

  public void check() {
    long silent = System.currentTimeMillis() - lastBeat;
    if (silent > timeout && thread.isAlive()) {
      StringBuilder trace = new StringBuilder();
      StackTraceElement[] stack = thread.getStackTrace();
      for (int i = 0; i < stack.length; i++) {
        trace.append("\n\tat ").append(stack[i]);
      }
      Log.logSevere("Thread " + thread.getName() + " has not reported for " + silent + " ms" + trace);
    }
  }
}
