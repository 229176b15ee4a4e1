/*
 * Thread that registers itself with ThreadChecks as the writer thread, then runs the connection's
 * writer loop.
 */
package server;

class HoldStopTask
	extends WorkerThread
{
	final MessageConnection connection;

	HoldStopTask( MessageConnection connection, String name)
	{
		super( name);
		this.connection = connection;
	}

	@Override
	public void run()
	{
		ThreadChecks.setWriterThread( this);
		connection.runWriter();
	}
}
