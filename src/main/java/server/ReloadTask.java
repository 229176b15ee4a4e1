/*
 * Runnable that, when run, registers the stored outbound connection with the server.
 */
package server;

class ReloadTask implements Runnable {

    final NioOutboundConnection endpoint;
    final NioServer server;

    ReloadTask(final NioServer server, final NioOutboundConnection endpoint) {
        this.server = server;
        this.endpoint = endpoint;
    }

    public void run() {
        server.registerConnector(endpoint);
    }

}
