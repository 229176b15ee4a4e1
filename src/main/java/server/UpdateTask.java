package server;

class UpdateTask implements Runnable {

    final SslConnection owner;

    UpdateTask(SslConnection connection) {
        this.owner = connection;
    }

    /**
     * The connection must be prepared before initConnection runs on the owner.
     */
    public void run() {
        this.owner.getListener().flush();
        this.owner.initConnection();
    }
}
