package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a call leg: the call it belongs to (parent) and the Asterisk channels of the leg, kept in
 * channelsByKey under their channel keys in the order they joined. The call reports each channel
 * with onPresence; onReset drops the channels the leg no longer holds (shouldRemove).
 */
public abstract class AbstractCallLeg implements PresenceSink {
    protected final CallSession parent;
    protected final Map channelsByKey = new LinkedHashMap();

    protected AbstractCallLeg(CallSession parent) {
        this.parent = parent;
    }

    public CallSession getSession() {
        return parent;
    }

    /**
     * Adds the channel under its key; a channel already held is replaced by the same key.
     */
    public void onPresence(AsteriskChannel source) {
        channelsByKey.put(source.getChannelKey(), source);
    }

    /**
     * A channel that joins the leg is held like a reported one.
     */
    public void handleJoin(AsteriskChannel channel) {
        onPresence(channel);
    }

    public void handleLeave(AsteriskChannel channel) {
        detach(channel);
    }

    public void handleHangup(AsteriskChannel channel) {
        detach(channel);
    }

    protected void detach(AsteriskChannel channel) {
        channelsByKey.remove(channel.getChannelKey());
    }

    /**
     * Drops every channel for which shouldRemove is true.
     */
    public void onReset() {
        List removed = new ArrayList();
        for (Iterator it = channelsByKey.values().iterator(); it.hasNext();) {
            AsteriskChannel channel = (AsteriskChannel) it.next();
            if (shouldRemove(channel)) {
                removed.add(channel.getChannelKey());
            }
        }
        removeItems(removed);
    }

    /**
     * A channel that died leaves the leg.
     */
    protected boolean shouldRemove(AsteriskChannel channel) {
        return channel.isDead();
    }

    /**
     * Removes the channels with the given keys; true when at least one was held.
     */
    public boolean removeItems(List keys) {
        boolean changed = false;
        for (Iterator it = keys.iterator(); it.hasNext();) {
            if (channelsByKey.remove(it.next()) != null) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Re-reads the leg's state from the call. The base leg derives everything from its channels,
     * so there is nothing to re-read.
     */
    public void refresh() {
    }

    /**
     * Applies an update the client sent for this leg: the channels are looked at again.
     */
    public void applyUpdate(XmlElement element) {
        refresh();
    }

    public void onItemsChanged(List items) {
    }

    public boolean isReady() {
        return !channelsByKey.isEmpty();
    }

    /**
     * Takes from the unassigned channels of the call (CallBuilders.distribute) the ones that belong
     * to this leg, removing them from the list; true when it took any, so the caller runs another
     * pass.
     */
    public boolean distribute(List unassigned) {
        boolean taken = false;
        for (Iterator it = unassigned.iterator(); it.hasNext();) {
            AsteriskChannel channel = (AsteriskChannel) it.next();
            if (belongsHere(channel)) {
                it.remove();
                onPresence(channel);
                taken = true;
            }
        }
        return taken;
    }

    /**
     * A channel without an address of its own belongs to the leg holding the other half of its
     * local channel pair.
     */
    protected boolean belongsHere(AsteriskChannel channel) {
        AsteriskChannel peer = channel.getLocalPeer();
        return peer != null && channelsByKey.containsKey(peer.getChannelKey());
    }

    public void onEvent(IndentedWriter writer) {
        writer.println(getClass().getName() + ": " + getStore());
        writer.increaseIndent();
        for (Iterator it = channelsByKey.values().iterator(); it.hasNext();) {
            writer.println(String.valueOf(((AsteriskChannel) it.next()).getChannelKey()));
        }
        writer.decreaseIndent();
    }
}
