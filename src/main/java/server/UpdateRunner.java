package server;

/**
 * The first update run after the GUI started: lets the update manager decide whether a check is
 * due now.
 */
class UpdateRunner implements Runnable {
    private final UpdateManager manager;

    UpdateRunner(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.scheduleUpdate();
    }
}
