package server;

/**
 * Model-thread task for an iq of type set: runs dispatchState for the stored context.
 */
class ConfigApplyCallback implements Task
{
	final ProcessingContext context;
	final EventDispatcher3 dispatcher;

	ConfigApplyCallback(final EventDispatcher3 dispatcher, final ProcessingContext context)
	{
		this.dispatcher = dispatcher;
		this.context = context;
	}

	public void perform()
	{
		dispatcher.dispatchState(context);
	}
}
