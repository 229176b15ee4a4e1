package server;

import java.util.TimerTask;

/**
 * Wraps the given task and logs any failure it throws.
 */
class ExceptionLoggingTimerTaskWrapper extends TimerTask {
	final ServerTimerService owner;
	final TimerTask task;

	ExceptionLoggingTimerTaskWrapper(ServerTimerService _owner, TimerTask _wrapped) {
		owner = _owner;
		task = _wrapped;
	}

	@Override
	public void run() {
		// Catching Throwable stops one failing task from ending the java.util.Timer thread and so
		// cancelling every other scheduled task.
		try {
			task.run();
		} catch (Throwable e) {
			Log.logError("Taimer task failed", e);
		}
	}
}
