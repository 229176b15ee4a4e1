package server;

class DelayedTaskRunner extends RunnableBase {
	final OwnedTimerTask task1;

	DelayedTaskRunner(OwnedTimerTask task) {
		task1 = task;
	} 

	@Override
	public void run() {
		// Any Throwable from perform is logged and swallowed, so run never throws.
		try {
			task1.task.perform();
		} catch (Throwable e) {
			Log.logException(e);
		}
	}
}
