/*
 * Converter singleton that maps a channel to its group, or to null when the channel is dead or a
 * zombie.
 */
package server;

public class LiveEntityResolver implements ObjectConverter {

	public static final LiveEntityResolver INSTANCE = new LiveEntityResolver();

	private LiveEntityResolver() {
	}

	public ChannelGroup resolveEntity(final AsteriskChannel params) {
		if (params.isDead()) {
			return null;
		}
		if (params.getChannelInfo().isZombieChannel()) {
			return null;
		}
		final ChannelGroup group = params.getGroup();
		return group != null ? group : null;
	}

	@Override
	public Object convert(final Object o) {
		// Any object other than an AsteriskChannel makes the cast fail.
		return resolveEntity((AsteriskChannel)o);

	}
}
