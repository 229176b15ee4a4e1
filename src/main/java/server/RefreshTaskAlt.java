package server;

/**
 * Task that calls clearPending on the RemoteServerLink it was built with.
 */
class RefreshTaskAlt implements Task {
    final RemoteServerLink owner;

    RefreshTaskAlt(RemoteServerLink link) {
        this.owner = link;
    }

    @Override
    public void perform() {
        owner.clearPending();
    }
}
