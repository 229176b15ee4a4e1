/*
 * Deferred task that calls dispatchRequest on its dispatcher with the stored context when
 * performed.
 */
package server;

class SendTask implements Task
{
	final ProcessingContext context;
	final QueuedIqHandler dispatcher;

	SendTask(final QueuedIqHandler dispatcher, final ProcessingContext context)
	{
		this.dispatcher = dispatcher;
		this.context = context;
	}

	public void perform()
	{
		dispatcher.dispatchRequest(context);
	}
}
