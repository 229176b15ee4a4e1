/*
 * Runs a wrapped TimerTask and logs any Throwable it throws, so the exception never reaches the
 * Timer thread that runs it.
 */
package server;

import java.util.TimerTask;

class ExceptionLoggingTimerTask extends TimerTask {
	final ServerTimerService owner;
	final TimerTask task;

	ExceptionLoggingTimerTask(ServerTimerService _owner, TimerTask _wrapped) {
		owner = _owner;
		task = _wrapped;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Throwable e) {
			Log.logError("Taimer task failed", e);
		}
	}
}
