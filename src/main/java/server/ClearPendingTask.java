package server;

/**
 * When performed, this task clears the link's pending state.
 */
class ClearPendingTask implements Task {
    final RemoteServerLink owner;

    ClearPendingTask(RemoteServerLink link) {
        this.owner = link;
    }

    @Override
    public void perform() {
        this.owner.clearPending();
    }
}
