package server;

/**
 * The startup step the update manager queues when the GUI starts: it hands the cleanup of left-over
 * update files to a background thread (BackgroundTask) and leaves the queue at once.
 */
class UpdateCleanupTask extends OrderedItem {

    final UpdateManager updater;

    UpdateCleanupTask(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public String getName() {
        return "updateCleanup";
    }

    @Override
    public int getOrder() {
        // Before SetupFinishedTask (999), after the steps that set up the model.
        return 100;
    }

    @Override
    public boolean isVisible() {
        Thread t = new Thread(new BackgroundTask(this), "UpdateCleanup");
        t.setDaemon(true);
        t.start();
        return false;
    }
}
