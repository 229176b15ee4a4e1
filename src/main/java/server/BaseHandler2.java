package server;

public class BaseHandler2 extends HudSettings
{
	protected MessageFilter callback;
	private ServerName session;

	protected BaseHandler2(ServerName session)
	{
		super(session);
		this.session = session;
	}

	public void setCallback(MessageFilter callback)
	{
		this.callback = callback;
	}

	@Override
	public ServerName getRootNode()
	{
		return this.session;
	}

	public void setSession(ServerName session)
	{
		this.session = session;
	}
}
