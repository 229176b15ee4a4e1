/*
 * Background job that calls cleanUpdateFiles on the owning task's updater.
 */
package server;

class BackgroundTask implements Runnable {
	final UpdateCleanupTask owner;

	BackgroundTask(UpdateCleanupTask owner) {
		this.owner = owner;
	}

	/**
	 * The updater is read from the owner when the task runs, not when it is built.
	 */
	public void run() {
		this.owner.updater.cleanUpdateFiles();
	}
}
