package server;

class ConnectionClosedTask implements Runnable {

	final SslConnection connection;
	
	ConnectionClosedTask(SslConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public void run() {
		// The session is told its connection closed, and ends (a client's user goes offline),
		// before this wrapper closes.
		ByteStreamDecoder listener = connection.getListener();
		if (listener == null) {
			// A connect refused at once: the session is still being built (AbstractSessionManager.create
			// sets it as the listener right after the connect is queued); it is told once it is there.
			connection.execute(this);
			return;
		}
		listener.close();
		if (listener instanceof AbstractSession) {
			((AbstractSession) listener).stop();
		}
		connection.closeInternal();
	}
	
}
