package server;

/**
 * Provides a guaranteed way to supply named daemon threads.
 *
 */
public class DaemonThread extends WorkerThread {
  /**
   * Creates a new daemon thread.
   *
   * @param name String the name of the thread.
   */
  public DaemonThread(final String name) {
    super(name);
    // Daemon status is set here, before the thread can ever be started.
    setDaemon(true);
  }

  /**
   * Creates a new daemon thread with the desired priority.
   *
   * @param name     String the name of the thread.
   * @param priority int the desired priority.
   */
  public DaemonThread(final String name, final int priority) {
    super(name);
    setDaemon(true);
    // Priority is applied after the daemon flag, still before start.
    setPriority(priority);
  }

  /**
   * Creates a new daemon thread with the desired runnable target.
   *
   * @param name   String the name of the thread.
   * @param target Runnable the runnable target.
   */
  public DaemonThread(final String name, final Runnable target) {
    super(target, name);
    // Only checked with assertions enabled; the target is passed through as given.
    assert target != null;
    setDaemon(true);
  }

  /**
   * Creates a new daemon thread with the desired runnable target and priority.
   *
   * @param name     String the name of the thread.
   * @param target   Runnable the runnable target.
   * @param priority int the desired priority.
   */
  public DaemonThread(final String name, final Runnable target,
                      final int priority) {
    super(target, name);
    assert target != null;
    setDaemon(true);
    setPriority(priority);
  }
}
