/*
 * Keeps five indexes from channel-derived keys to CallSession objects, so events on different
 * channels of one call resolve to one session. registerCall stores a call under every key its
 * channel yields and merges it, through linkCalls, with any call already held under that key or
 * found on a linked, dialing or dialed channel. lookupCall reads the indexes in a fixed order, and
 * findLiveCall wraps it so a dead call found there is purged from every index. unregisterCall
 * drops one channel's keys, removeCall drops a call everywhere, and restoreIndexes writes
 * per-index statistics as XML.
 */
package server;

public class CallRegistry
{
    private final CallManager context;
    /**
     * Keyed by OriginalNumberExtension values; lookupCall also probes it with the conference of a
     * channel's last history entry.
     */
    private final BiMap conferenceCalls;
    /**
     * Keyed by channel key; written and purged in this class but never read by lookupCall, so it
     * only drives merging when a key is reused.
     */
    private final BiMap idCalls;
    /**
     * Keyed by the withoutSuffix form of profiles whose hasOrder is true.
     */
    private final BidirectionalMultiMap localIndex;
    /**
     * Keyed by the full profile; like idCalls, it feeds merging at registration rather than
     * lookups.
     */
    private final BiMap nameCalls;
    /**
     * Keyed by the bare name of profiles matching isHashLocalAny.
     */
    private final BidirectionalMultiMap queueIndex;

    public CallRegistry(CallManager context)
    {
        this.conferenceCalls = new BiMap();
        this.idCalls = new BiMap();
        this.localIndex = new BidirectionalMultiMap();
        this.nameCalls = new BiMap();
        this.queueIndex = new BidirectionalMultiMap();
        this.context = context;
    }

    void clear()
    {
        this.conferenceCalls.clear();
        this.idCalls.clear();
        this.localIndex.clear();
        this.nameCalls.clear();
        this.queueIndex.clear();
    }

    /**
     * Searches without following linked channels; a dead hit is removed from every index before
     * null is returned, so lookups also clean out stale calls.
     */
    public CallSession findLiveCall(AsteriskChannel channel)
    {
        CallSession call = lookupCall(channel, false);
        if (call == null || !call.isDead())
        {
            return call;
        }
        removeCall(call);
        return null;
    }

    public CallSession lookupCall(AsteriskChannel channel, boolean searchLinked)
    {
        if (channel == null)
        {
            return null;
        }
        // A recorder attached to the channel wins over every index.
        if (channel.getRecorder() != null)
        {
            return channel.getRecorder();
        }
        ChannelName profile = channel.getProfile();
        // For ordered profiles the local index decides alone: a miss returns null without trying
        // conference keys or linked channels.
        if (profile.hasOrder())
        {
            ChannelName localForm = profile.withoutSuffix();
            CallSession value = (CallSession) this.localIndex.getValue(localForm);
            return value == null ? null : value;
        }
        // Queue-style profiles are likewise answered only by the queue index, hit or miss.
        if (profile.isHashLocalAny())
        {
            ChannelName queueForm = profile.getBareName();
            CallSession value = (CallSession) this.queueIndex.getValue(queueForm);
            return value == null ? null : value;
        }
        // Conference keys fall through on a miss: first the original number, then the conference
        // of the last history entry.
        if (channel.getOriginalNumber() != null)
        {
            OriginalNumberExtension originalNumber = channel.getOriginalNumber();
            CallSession value = (CallSession) this.conferenceCalls.getValue(originalNumber);
            if (value != null)
            {
                return value;
            }
        }
        ExtensionHistoryEntry entry = channel.getLastEntry();
        if (entry != null && entry.isConference())
        {
            CallSession value = (CallSession) this.conferenceCalls.getValue(entry.getConference());
            if (value != null)
            {
                return value;
            }
        }
        // Linked, dialing and dialed channels are tried in that order through findLiveCall, which
        // calls back here with searchLinked false, so the search goes one hop at most and dead
        // calls met on the way are purged.
        if (searchLinked)
        {
            CallSession call1 = findCall(channel.getLinkedChannel());
            if (call1 != null)
            {
                return call1;
            }
            CallSession call2 = findCall(channel.getDialingChannel());
            if (call2 != null)
            {
                return call2;
            }
            CallSession call3 = findCall(channel.getDialedChannel());
            if (call3 != null)
            {
                return call3;
            }
        }
        return null;
    }

    private CallSession findCall(AsteriskChannel channel)
    {
        if (channel != null)
        {
            CallSession call = findLiveCall(channel);
            if (call != null)
            {
                return call;
            }
        }
        return null;
    }

    /**
     * Merges two sessions that turned out to be the same call: after the optional swap, other is
     * force-ended and call absorbs it, and nothing happens unless both are still alive.
     */
    private void linkCalls(CallSession call, CallSession other)
    {
        if (call == other)
        {
            return;
        }
        if (call == null || other == null)
        {
            return;
        }
        // Swap when call has a media session, or when other has the lower id and no media session.
        // Example: call id 7 and other id 3, neither with media: the second test holds, so 3
        // survives and absorbs 7; with call 3 and other 7 nothing swaps and 3 again survives.
        int swap = (call.getMediaSession() != null ? 1 : 0)
            | (((other.id < call.id) && (other.getMediaSession() == null)) ? 1 : 0);
        if (swap != 0)
        {
            CallSession swap2 = other;
            other = call;
            call = swap2;
        }
        if (!call.isDead() && !other.isDead())
        {
            other.forceEnd();
            call.mergeFrom(other);
        }
    }

    /**
     * Removes the call as a value from all five indexes, whatever keys it was stored under.
     */
    public void removeCall(CallSession call)
    {
        this.conferenceCalls.removeValue(call);
        this.idCalls.removeValue(call);
        this.localIndex.removeAllWithValue(call);
        this.nameCalls.removeValue(call);
        this.queueIndex.removeAllWithValue(call);
    }

    /**
     * Removes only the keys this channel contributes, chosen by the same profile tests
     * registerCall uses; flag is passed to the local index removal while the queue index always
     * gets false.
     */
    public void unregisterCall(CallSession call, AsteriskChannel channel, boolean flag)
    {
        ChannelName profile = channel.getProfile();
        if (profile.hasOrder())
        {
            ChannelName localForm = profile.withoutSuffix();
            CallSession removed = (CallSession) this.localIndex.remove(localForm, flag);
        }
        if (profile.isHashLocalAny())
        {
            ChannelName queueForm = profile.getBareName();
            CallSession removed = (CallSession) this.queueIndex.remove(queueForm, false);
        }
        if (channel.getOriginalNumber() != null)
        {
            OriginalNumberExtension originalNumber = channel.getOriginalNumber();
            this.conferenceCalls.removeKey(originalNumber);
        }
        this.idCalls.removeKey(channel.getChannelKey());
        this.nameCalls.removeKey(profile);
    }

    /**
     * Removes the entry by key alone, whichever call it maps to.
     */
    public void removeConferenceCall(CallSession call, OriginalNumberExtension originalNumber)
    {
        this.conferenceCalls.removeKey(originalNumber);
    }

    /**
     * Dead calls are never indexed. Each put hands back the call previously held under that key,
     * which is merged with this one; calls found live on the linked, dialing and dialed channels
     * are merged last, so one channel event can collapse several sessions into one.
     */
    public void registerCall(CallSession call, AsteriskChannel channel)
    {
        if (call.isDead())
        {
            return;
        }
        ChannelName profile = channel.getProfile();
        if (profile.hasOrder())
        {
            ChannelName localForm = profile.withoutSuffix();
            linkCalls(call, (CallSession) this.localIndex.put(localForm, call));
        }
        if (profile.isHashLocalAny())
        {
            ChannelName queueForm = profile.getBareName();
            linkCalls(call, (CallSession) this.queueIndex.put(queueForm, call));
        }
        if (channel.getOriginalNumber() != null)
        {
            OriginalNumberExtension originalNumber = channel.getOriginalNumber();
            linkCalls(call, (CallSession) this.conferenceCalls.put(originalNumber, call));
        }
        linkCalls(call, (CallSession) this.idCalls.put(channel.getChannelKey(), call));
        linkCalls(call, (CallSession) this.nameCalls.put(channel.getProfile(), call));
        linkCalls(call, findLiveCall(channel.getLinkedChannel()));
        linkCalls(call, findLiveCall(channel.getDialingChannel()));
        linkCalls(call, findLiveCall(channel.getDialedChannel()));
    }

    /**
     * True only when all five indexes are empty.
     */
    public boolean isEmpty()
    {
        return this.conferenceCalls.isEmpty() && this.idCalls.isEmpty() && this.localIndex.isEmpty()
            && this.nameCalls.isEmpty() && this.queueIndex.isEmpty();
    }

    /**
     * Writes each index's size statistics into its own child element of dm, named after that
     * index.
     */
    public void restoreIndexes(XmlElement dm)
    {
        this.conferenceCalls.writeStats(dm.addChildElement("conference2call"));
        this.idCalls.writeStats(dm.addChildElement("id2call"));
        this.localIndex.dumpSizes(dm.addChildElement("localIndex"));
        this.nameCalls.writeStats(dm.addChildElement("name2call"));
        this.queueIndex.dumpSizes(dm.addChildElement("queueIndex"));
    }
}
