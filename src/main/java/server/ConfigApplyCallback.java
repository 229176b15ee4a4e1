package server;

/**
 * Model-thread task for an iq of type set: runs dispatchState for the stored context.
 */
class ConfigApplyCallback implements Task
{
	final ProcessingContext context;
	final QueuedIqHandler dispatcher;

	ConfigApplyCallback(final QueuedIqHandler dispatcher, final ProcessingContext context)
	{
		this.dispatcher = dispatcher;
		this.context = context;
	}

	public void perform()
	{
		dispatcher.dispatchState(context);
	}
}
