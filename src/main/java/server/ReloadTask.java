package server;

class ReloadTask implements Runnable {

    final NioConnector endpoint;
    final NioServer server;

    ReloadTask(final NioServer server, final NioConnector endpoint) {
        this.server = server;
        this.endpoint = endpoint;
    }

    public void run() {
        server.registerConnector(endpoint);
    }

}
