package server;

class ReconnectTask2 implements Runnable {

	final SslConnection connection;
	
	ReconnectTask2(SslConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public void run() {
		// The session is told its connection closed, and ends (a client's user goes offline),
		// before this wrapper closes.
		ByteStreamDecoder listener = connection.getListener();
		listener.close();
		if (listener instanceof AbstractSession) {
			((AbstractSession) listener).stop();
		}
		connection.closeInternal();
	}
	
}
