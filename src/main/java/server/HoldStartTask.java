/*
 * Thread that registers itself with ThreadChecks as the reader thread, then runs the connection's
 * reader loop.
 */
package server;

class HoldStartTask
	extends WorkerThread
{
	final MessageConnection connection;

	HoldStartTask( MessageConnection connection, String name)
	{
		super( name);
		this.connection = connection;
	}

	@Override
	public void run()
	{
		ThreadChecks.setReaderThread( this);
		connection.runReader();
	}
}
