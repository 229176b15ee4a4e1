package server;

public class ChannelLinkState
{
	private boolean dirty;
	private AsteriskChannel channel;
	private boolean linked;

	ChannelLinkState()
	{
	}

	public boolean link( long timestamp, AsteriskChannel newValue)
	{
		AsteriskChannel old = channel;
		channel = newValue;
		linked = true;
		dirty = false;
		return !ObjectUtils.equals( channel, old);
	}

	public void unlink( long timestamp, AsteriskChannel channel2)
	{
		assert channel == channel2;
		channel = null;
	}

	public AsteriskChannel getChannel()
	{
		if( channel != null && channel.isDead())
		{
			assert false : "dead linked channel " + channel;
			channel = null;
		}
		return channel;
	}

	public ChannelKey getChannelKey()
	{
		return channel == null ? null : channel.getChannelKey();
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public boolean hasChannel()
	{
		return channel != null;
	}

	public void markDirty()
	{
		dirty = true;
	}

	public boolean isLinked()
	{
		return linked;
	}
}
