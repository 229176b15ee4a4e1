/*
 * Deferred task that calls dispatchListen on its dispatcher with the stored context when
 * performed.
 */
package server;

class ListenTask implements Task
{
	final ProcessingContext context;
	final QueuedIqHandler dispatcher;

	ListenTask(final QueuedIqHandler dispatcher, final ProcessingContext context)
	{
		this.dispatcher = dispatcher;
		this.context = context;
	}

	public void perform()
	{
		dispatcher.dispatchListen(context);
	}
}
