/*
 * Accepts only events whose id the handler registry handles.
 */
package server;

class DialogFilter
	implements Filter
{
	final EventHandlerRegistry registry;

	DialogFilter( EventHandlerRegistry r)
	{
		registry = r;
	}

	public boolean acceptsDialog( AbstractIdentifiedEvent dlg)
	{
		return registry.handles( dlg.id);
	}

	@Override
	public boolean accept( AbstractEvent event)
	{
		// Every event passed in must be an AbstractIdentifiedEvent, or the cast throws
		// ClassCastException.
		return acceptsDialog( ( AbstractIdentifiedEvent)event);
	}
}
