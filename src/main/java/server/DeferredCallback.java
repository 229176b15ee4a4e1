/*
 * Task that, when performed, has the current session's scheduler visit the status of the stored
 * remote server config.
 */
package server;

class DeferredCallback implements Task {

    final RemoteServerConfig target;
    final LinkedConfigLoader owner;

    DeferredCallback(LinkedConfigLoader linkedConfigLoader, RemoteServerConfig config) {
        this.owner = linkedConfigLoader;
        this.target = config;
    }

    public void perform() {
        ServerSession.current().getScheduler().visitStatus(this.target);
    }

}
