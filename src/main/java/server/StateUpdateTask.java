/*
 * Runnable that, when run, registers the stored acceptor with the server.
 */
package server;

class StateUpdateTask implements Runnable {

    final NioAcceptor acceptor;
    final NioServer server;

    StateUpdateTask(final NioServer server, final NioAcceptor acceptor) {
        this.server = server;
        this.acceptor = acceptor;
    }

    public void run() {
        server.registerAcceptor(acceptor);
    }
}
