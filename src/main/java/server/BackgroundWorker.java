/*
 * Runs processPending on a daemon thread that the constructor starts. The thread loops while
 * started is true, blocks on lock until wakeUp notifies it, and then processes work only if
 * hasPending reports some.
 */
package server;

public abstract class BackgroundWorker extends AbstractTask {
	protected volatile boolean started;
	protected final Object lock;
	private final Thread thread;

	protected abstract boolean hasPending();

	protected abstract void processPending();

	public BackgroundWorker() {
		super();
		started = true;
		lock = new Object();
		thread = new Thread(new CallRunnable(this), getName().asString());
		thread.setDaemon(true);
		thread.start();
	}

	private void waitForWork() {
		synchronized (lock) {
			// Checking hasPending inside the lock lets the worker skip waiting when work is
			// already queued.
			if (hasPending())
				return;
			try {
				lock.wait();
			} catch (InterruptedException ex) {
			}
		}
	}

	public void wakeUp() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	protected void runLoop() {
		while (started) {
			waitForWork();
			if (hasPending())
				processPending();
		}
	}
}
