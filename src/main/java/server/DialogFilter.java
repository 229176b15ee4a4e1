package server;

class DialogFilter
	implements Filter
{
	final EventHandlerRegistry registry;

	DialogFilter( EventHandlerRegistry r)
	{
		registry = r;
	}

	public boolean acceptsDialog( DialogEvent dlg)
	{
		return registry.handles( dlg.dialog);
	}

	@Override
	public boolean accept( AbstractEvent event)
	{
		return acceptsDialog( ( DialogEvent)event);
	}
}
