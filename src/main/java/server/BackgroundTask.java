package server;

class BackgroundTask implements Runnable {
	final UpdateTask2 owner;

	BackgroundTask(UpdateTask2 owner) {
		this.owner = owner;
	}

	/**
	 * Runs the owner's update on whichever thread executes this.
	 */
	public void run() {
		this.owner.updater.cleanUpdateFiles();
	}
}
