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
        ByteStreamDecoder listener = this.owner.getListener();
        if (listener == null) {
            // Established before AbstractSessionManager.create set the session as the listener (as
            // ConnectionClosedTask): it is told once it is there.
            this.owner.execute(this);
            return;
        }
        listener.flush();
        this.owner.initConnection();
    }
}
