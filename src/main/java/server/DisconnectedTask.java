package server;

/**
 * Model-thread task after the AMI link of a server session went down: the local server is marked
 * changed, so the clients get its state again.
 */
class DisconnectedTask implements Task {
    final ServerSession session;

    DisconnectedTask(ServerSession session) {
        this.session = session;
    }

    @Override
    public void perform() {
        ModelService.instance.core.localServer.register();
        Log.logFine("PBX disconnected: " + session.getManager().getSession());
    }
}
