package server;

/**
 * Looks up the live Asterisk channels of one PBX: by unique id, by channel name and, for a local
 * channel, its other half.
 */
public interface ChannelFinder {
    AsteriskChannel findChannel(ChannelKey uniqueId);

    AsteriskChannel findChannel(ChannelName name);

    AsteriskChannel findByKey(ChannelKey key);

    AsteriskChannel findPeer(AsteriskChannel channel);
}
