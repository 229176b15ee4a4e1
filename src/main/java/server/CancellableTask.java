/*
 * A runnable that does nothing once cancel has been called and otherwise runs doWork. Cancellation
 * is checked only at the start of run. The executing flag is only stored for callers.
 */
package server;

public abstract class CancellableTask extends KeylessObject implements Runnable {
	private boolean cancelled = false;
	public int priority = 5;
	private boolean executing = false;

	public void cancel() {
		this.cancelled = true;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public final void run() {
		if (isCancelled())
			return;
		doWork();
	}

	protected abstract void doWork();

	public boolean isExecuting() {
		return this.executing;
	}

	public void setExecuting(final boolean b) {
		executing = b;
	}
}
