/*
 * Keeps a set of objects that are in progress and calls the listener's refresh when the set
 * becomes empty. untrack waits 200 ms before removing an object, and setListener refreshes at once
 * if nothing is pending.
 */
package server;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker {

  public final static ActivityTracker INSTANCE = new ActivityTracker();

  private Refreshable listener;
  private volatile Set pending = new HashSet();

  private ActivityTracker() {
  }

  public void track(Object repeatable) {
    synchronized (this) {
      pending.add(repeatable);
    }
  }

  public void untrack(Object repeatable) {
    if (!pending.contains(repeatable)) {
      return;
    }
    try {
      Thread.sleep(200);
    } catch (InterruptedException e) {
    }
    synchronized (this) {
      pending.remove(repeatable);
      if (pending.size() == 0 && listener != null) {
        listener.refresh();
      }
    }
  }

  public boolean hasPending() {
    return pending.size() > 0;
  }

  public synchronized void setListener(Refreshable refreshable) {
    listener = refreshable;
    if (pending.size() == 0) {
      listener.refresh();
    }
  }
}
