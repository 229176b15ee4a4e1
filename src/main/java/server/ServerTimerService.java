package server;

import java.util.Timer;
import java.util.TimerTask;

public class ServerTimerService {

	public static final ServerTimerService INSTANCE = new ServerTimerService();

	/**
	 * One shared timer thread runs every task in turn, so a slow task delays the rest.
	 */
	private final Timer timer = new Timer("TimerServiceServer");

	private ServerTimerService() {
		super();
	}

	public void schedule(TimerTask task, long delay) {
		timer.schedule(new ExceptionLoggingTimerTask(this, task), delay);
	}

	public void scheduleRepeating(TimerTask task, long delay,
			long period) {
		timer.schedule(new ExceptionLoggingTimerTaskWrapper(this,
				task), delay, period);
	}

	/**
	 * Cancels the task, then purges cancelled tasks from the timer queue.
	 */
	public void cancelTask(TimerTask task) {
		assert task != null;
		task.cancel();
		timer.purge();
	}
}
