/*
 * Base for handlers that hold a PlatformApplication and receive messages and events as
 * StartupPhase values. setHandler stores the application before calling the onHandlerSet hook, so
 * overrides can already read it through getHandler.
 */
package server;

public abstract class AbstractConnectionHandler extends IdentityHashObject implements Refreshable
{
	private PlatformApplication handler;

	public PlatformApplication getHandler()
	{
		return this.handler;
	}

	public abstract Variant createValue();

	public final void setHandler(PlatformApplication handler)
	{
		this.handler = handler;
		onHandlerSet(handler);
	}

	public abstract void onMessage(StartupPhase request);

	public abstract void onEvent(StartupPhase request);

	@Override
	public void refresh()
	{
	}

	protected void onHandlerSet(PlatformApplication handler)
	{
	}
}
