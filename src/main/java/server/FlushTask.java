/*
 * Task that, when performed, has its QueuedIqHandler run dispatchStateAlt on the context captured
 * at construction.
 */
package server;

class FlushTask implements Task
{
	final ProcessingContext context;
	final QueuedIqHandler dispatcher;

	FlushTask(final QueuedIqHandler dispatcher, final ProcessingContext context)
	{
		this.dispatcher = dispatcher;
		this.context = context;
	}

	public void perform()
	{
		dispatcher.dispatchStateAlt(context);
	}
}
