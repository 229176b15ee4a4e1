package server;

public class ServerConnectionInfo extends HudSettings
{
	protected MessageFilter callback;
	private ServerName session;

	protected ServerConnectionInfo(ServerName session)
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
