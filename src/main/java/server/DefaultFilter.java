package server;

/**
 * Visitor that accepts every address, JID and extension type, so only whole messages are screened.
 */
public class DefaultFilter implements Visitor
{
	private final ServerName owner;

	public DefaultFilter(ServerName owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean canAccess(AbstractEvent message)
	{
		// skip messages whose source is the owner
		if (message.fromAddress != null && owner.equals(message.fromAddress.server))
		{
			return false;
		}

		// A message is also refused when ServerComponent.isAllowed returns true for it; only
		// messages from other servers for which it returns false pass.
		if (ServerComponent.isAllowed(message))
			return false;
		else
			return true;
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public boolean acceptOriginalNumber(OriginalNumberExtension ext)
	{
		return true;
	}

	@Override
	public boolean acceptDeviceId(DeviceId zone)
	{
		return true;
	}

	@Override
	public boolean acceptExtensionAddress(ExtensionAddress co)
	{
		return true;
	}

	@Override
	public boolean acceptServerName(ServerName server)
	{
		return true;
	}

	@Override
	public boolean canAccessJid(Jid jid)
	{
		return true;
	}

	@Override
	public boolean acceptServerExtension(ServerExtension gl)
	{
		return true;
	}
}
