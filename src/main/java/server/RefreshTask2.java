package server;

/**
 * When performed, this task clears the link's pending state.
 */
class RefreshTask2 implements Task {
    final RemoteServerLink owner;

    RefreshTask2(RemoteServerLink link) {
        this.owner = link;
    }

    @Override
    public void perform() {
        this.owner.clearPending();
    }
}
