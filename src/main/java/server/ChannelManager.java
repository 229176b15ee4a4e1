package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels of one PBX, by unique id (ChannelKey) and by channel name. The model adds each
 * channel it creates and removes it when it hangs up; cleanupIdle, run by the WatchdogTask, drops
 * channels that died without being removed.
 */
public class ChannelManager implements ChannelFinder {
    private final Map byKey = new LinkedHashMap();
    private final Map byName = new LinkedHashMap();

    public synchronized void add(AsteriskChannel channel) {
        byKey.put(channel.getChannelKey(), channel);
        byName.put(channel.getProfile(), channel);
    }

    public synchronized void remove(AsteriskChannel channel) {
        if (byKey.get(channel.getChannelKey()) == channel) {
            byKey.remove(channel.getChannelKey());
        }
        if (byName.get(channel.getProfile()) == channel) {
            byName.remove(channel.getProfile());
        }
    }

    /**
     * A channel renamed by Asterisk (masquerade) is found under its new name afterwards.
     */
    public synchronized void rename(AsteriskChannel channel, ChannelName oldName) {
        if (byName.get(oldName) == channel) {
            byName.remove(oldName);
        }
        byName.put(channel.getProfile(), channel);
    }

    @Override
    public synchronized AsteriskChannel findChannel(ChannelKey uniqueId) {
        return (AsteriskChannel) byKey.get(uniqueId);
    }

    @Override
    public synchronized AsteriskChannel findChannel(ChannelName name) {
        return findByName(name);
    }

    @Override
    public synchronized AsteriskChannel findByKey(ChannelKey key) {
        return (AsteriskChannel) byKey.get(key);
    }

    public synchronized AsteriskChannel findByName(ChannelName name) {
        return (AsteriskChannel) byName.get(name);
    }

    /**
     * The other half of a local channel pair; null for a channel that is not local.
     */
    public AsteriskChannel findLocalPeer(AsteriskChannel channel) {
        if (channel == null || !channel.isLocal()) {
            return null;
        }
        return channel.getLocalCompanion();
    }

    @Override
    public AsteriskChannel findPeer(AsteriskChannel channel) {
        return findLocalPeer(channel);
    }

    public synchronized Collection getChannels() {
        return new ArrayList(byKey.values());
    }

    /**
     * Drops the channels that are dead.
     */
    public synchronized void cleanupIdle() {
        List dead = new ArrayList();
        for (Iterator it = byKey.values().iterator(); it.hasNext();) {
            AsteriskChannel channel = (AsteriskChannel) it.next();
            if (channel.isDead()) {
                dead.add(channel);
            }
        }
        for (Iterator it = dead.iterator(); it.hasNext();) {
            remove((AsteriskChannel) it.next());
        }
    }
}
