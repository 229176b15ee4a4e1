/*
 * Runnable that hands its line reader to the shared static dispatcher; dispatcher must be assigned
 * before run is called.
 */
package server;

public class DispatchTask extends RunnableBase
{
	private final AmiLineReader payload;
	public static AmiReader dispatcher;
	public DispatchTask(AmiLineReader payload)
	{
		this.payload = payload;
	}

	@Override
	public void run()
	{
		dispatcher.onData(payload);
	}
}
