package server;

/**
 * Runnable adapter that calls notifyListener on whichever thread runs it.
 */
class TaskUpdateNotifier implements Runnable {
    final ProgressTask owner;

    TaskUpdateNotifier(ProgressTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.notifyListener();
    }
}
