package server;

/**
 * Runnable adapter that calls notifyListener on whichever thread runs it.
 */
class UpdateTask3 implements Runnable {
    final AbstractTask3 owner;

    UpdateTask3(AbstractTask3 task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.notifyListener();
    }
}
