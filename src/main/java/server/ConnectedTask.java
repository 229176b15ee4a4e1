package server;

/**
 * Model-thread task after the AMI login of a server session: the local server takes the PBX
 * connection of the session's model and is marked changed, so the clients get its state again.
 */
class ConnectedTask implements Task {
    final ServerSession session;
    final boolean reconnect;

    ConnectedTask(ServerSession session, boolean reconnect) {
        this.session = session;
        this.reconnect = reconnect;
    }

    @Override
    public void perform() {
        ServerCore local = ModelService.instance.core.localServer;
        local.setContext(session.getManager().getServerConfig());
        local.register();
        Log.logFine((reconnect ? "PBX reconnected: " : "PBX connected: ") + session.getManager().getSession());
    }
}
