package server;

/**
 * Disposes a task when run; ProgressTask.dispose(int) posts it after the given delay in
 * milliseconds (0 at once, ProgressTracker.dismiss 5000), so the disposed task leaves
 * LiveSessionManager.
 */
class TaskEvent implements Runnable {

    final ProgressTask task;

    TaskEvent(ProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dispose();
    }
}
