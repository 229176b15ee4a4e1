package server;

class ReconnectTask2 implements Runnable {

	final SslConnection connection;
	
	ReconnectTask2(SslConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public void run() {
		// Resets the inner connection before closing this wrapper.
		ByteStreamDecoder listener = connection.getListener();
		listener.close();
		// a session ends with its connection
		if (listener instanceof ClientConnection) {
			((ClientConnection) listener).stop();
		}
		connection.closeInternal();
	}
	
}
