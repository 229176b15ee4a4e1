/*
 * Maps an AsteriskChannel to its queue entry, or to null when the channel is dead or its state is
 * disabled. convert casts its argument, so it must be an AsteriskChannel.
 */
package server;

public class LiveChannelSelector implements ObjectConverter
{
	public static final LiveChannelSelector INSTANCE = new LiveChannelSelector();

	private LiveChannelSelector()
	{
	}

	public MediaSession select(final AsteriskChannel channel)
	{
		if(channel.isDead())
			{
				return null;
			}
		if(channel.getState().isDisabled())
			{
				return null;
			}
		return channel.getQueueEntry();
	}

	public Object convert(final Object source)
	{
		return select((AsteriskChannel) source);
	}
}
