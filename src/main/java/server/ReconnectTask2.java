package server;

class ReconnectTask2 implements Runnable {

	final SslConnection connection;
	
	ReconnectTask2(SslConnection connection) {
		this.connection = connection;
	}
	
	@Override
	public void run() {
		// Resets the inner connection before closing this wrapper.
		connection.getListener().close();
		connection.closeInternal();
	}
	
}
