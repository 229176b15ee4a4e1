package server;

public class AmiChannelEvent extends SessionEvent
{
	/**
	 * Backs both getChannel and getChannelName. setChannel and setChannelName write the same
	 * field.
	 */
	protected String channel;
	protected String uniqueId;
	protected String linkedId;
	protected ChannelKey state;

	public AmiChannelEvent(Object value)
	{
		super(value);
	}

	/*
	 * Accessors.
	 */

	public String getChannel()
	{
		return this.channel;
	}

	public final String getUniqueId()
	{
		return this.uniqueId;
	}

	public final String getLinkedId()
	{
		return this.linkedId;
	}

	public final String getChannelName()
	{
		return this.channel;
	}

	public final ChannelKey getState()
	{
		return this.state;
	}

	/*
	 * Setters.
	 */

	public void setChannel(String channelName)
	{
		this.channel = channelName;
	}

	public final void setUniqueId(String value)
	{
		this.uniqueId = value;
	}

	public final void setLinkedId(String value)
	{
		this.linkedId = value;
	}

	public final void setChannelName(String channelName)
	{
		this.channel = channelName;
	}

	public final void setState(String channelStateStr)
	{
		// The state string is converted through the configured server id on every call, so the
		// result follows the current configuration.
		this.state = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(channelStateStr);
	}
}
