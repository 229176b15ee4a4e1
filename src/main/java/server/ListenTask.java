package server;

/**
 * Deferred call that runs dispatchListen for the stored context.
 */
class ListenTask implements Task
{
	final ProcessingContext context;
	final EventDispatcher3 dispatcher;

	ListenTask(final EventDispatcher3 dispatcher, final ProcessingContext context)
	{
		this.dispatcher = dispatcher;
		this.context = context;
	}

	public void perform()
	{
		dispatcher.dispatchListen(context);
	}
}
