package server;

/**
 * Sets up the SSL side of a connection, disconnecting it if that fails
 */

class ConnectTask implements Runnable {
	
	final SslConnection connection;
	
	ConnectTask(SslConnection connection) {
		this.connection = connection;
	}
	@Override
	public void run() {
		// An exception from either step marks the connection with an SSL error and disconnects it.
		try {
            connection.flushOutgoing();
			connection.createSslEngine();
		} catch (Exception e) {
			connection.setTarget(ConnectionErrorType.SSLError);
			connection.disconnect();
			Log.logException(e);
		}				
	}
}
