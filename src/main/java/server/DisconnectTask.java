/*
 * Runnable that disconnects the given SslConnection when it runs.
 */
package server;

class DisconnectTask implements Runnable {
	
	final SslConnection connection;

	DisconnectTask(SslConnection connection) {
		this.connection= connection;
	}
	
	@Override
	public void run() {
		connection.disconnect();
	}
	
}
