/*
 * Task that holds a dispatcher and a processing context and, when performed, passes the context to
 * dispatchRelease.
 */
package server;

class ReleaseTask implements Task
{
	final ProcessingContext context;
	final QueuedIqHandler dispatcher;

	ReleaseTask(final QueuedIqHandler dispatcher, final ProcessingContext context)
	{
		this.dispatcher = dispatcher;
		this.context = context;
	}

	public void perform()
	{
		dispatcher.dispatchRelease(context);
	}
}
