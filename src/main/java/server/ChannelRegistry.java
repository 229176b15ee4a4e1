package server;

import java.util.Collection;
import java.util.Iterator;

/**
 * Encapsulates related stuff around tracking channels.
 */
public class ChannelRegistry
implements Iterable<AsteriskChannel>
{

    /**
     * The owning call is fixed for the registry's lifetime. It is assigned before the assert,
     * which only runs with assertions enabled.
     */
    public ChannelRegistry(CallSession call) {
    	this.call = call;
        assert call!=null : "call is required";
	}
    
	/**
     * Look up a channel matching the filter.
     */
    public AsteriskChannel getChannel(ObjectFilter f) {
	    return (AsteriskChannel)channels.findAny(f);
	}
	public Object lookup(ObjectConverter key){
		return channels.mapFirst(key);
	}
    public boolean hasChannel(ObjectFilter f)
    {
        return channels.containsMatch(f);
    }

    /**
     * Count the number of channels matching the filter.
     * @return the number of channels matched.
     */
    public int countChannel(ObjectFilter f)
    {
        return channels.countMatching( f );
    }

    /**
     * Test whether a ringing channel is registered.
     * @return true if one or more matching channels are registered; otherwise false.
     */
    public boolean hasGlobalChannel()
    {
        return hasChannel( RingingCallFilter.INSTANCE );
    }

    /**
     * Get the best guess name of the party with the given address.
     * Names from non-local channels are preferred over those from local channels.
     * @param address for which to find the name.
     * @return the name found; otherwise null.
     */
    public String findNameFor( Target address )
    {
        // Only channels whose caller number equals the address and whose name is non-empty count.
        // The first non-local name ends the scan. From local channels only the first name is kept,
        // as a fallback.
        String localCallerIdName = null;
        String accountName = null;
        for (Iterator i = channels.values().iterator(); i.hasNext();)
        {
            AsteriskChannel ch = (AsteriskChannel)i.next();
            assert ch != null;
            CallerId callerId = ch.getCallerId();
            // Every channel here must have a caller id with a non-null number.
            if (callerId.number.equals(address) && !ParseUtil.isEmpty(callerId.name))
            {
                if (ch.getChannelInfo().isLocal())
                {
                    if ( ParseUtil.isEmpty(localCallerIdName) ) {
                        localCallerIdName = callerId.name.trim();
                    }
                }
                else if ( ParseUtil.isEmpty(accountName) )
                {
                    accountName = callerId.name.trim();
                    if (!ParseUtil.isEmpty(accountName))
                        break;
                }
            }
        }
        return accountName!=null ? accountName : localCallerIdName;
    }

    /**
     * Find the address of a primary live channel, or else of the oldest live channel.
     * @return the address found; otherwise null.
     */
    public Target findBestAddress()
    {
        // A live outbound (calling) channel wins at once and stops the scan. Otherwise the live
        // channel with the smallest creation time is chosen, and on equal times the one seen first
        // stays.
        AsteriskChannel bestChannel = null;
        long bestAge = 0;
        for ( Iterator i = channels.values().iterator(); i.hasNext(); )
        {
            AsteriskChannel channel = (AsteriskChannel)i.next();
            assert channel != null;
            if ( !channel.isActiveExternal() ) {
                continue;
            }
            if ( channel.isOutbound() )
            {
                bestChannel = channel;
                break;
            }
            long age = channel.getDateOfCreation();
            if (bestChannel==null)
            {
                bestChannel = channel;
                bestAge = age;
            }
            else if (age<bestAge)
            {
                bestChannel = channel;
                bestAge = age;
            }
        }
        if ( bestChannel == null )
            return null;
        // A chosen channel without a connected caller id gives null; no other channel is tried.
        CallerId callerId = bestChannel.getAnsweredCallerId();
        if ( callerId==null )
            return null;
        return callerId.number;
    }

    /**
     * Add a channel. A channel owned by another call ends that call and merges it into this one.
    */
    public void addChannel(AsteriskChannel channel) {
        assert channel != null;
        // A channel recorded by another call ends that call and merges it into this one; in that
        // branch this method neither stores the channel nor sets its recorder. Otherwise the
        // channel is stored under its key, replacing any entry with that key.
        CallSession oldCall = channel.getRecorder();
        if (oldCall!=call && oldCall!=null) {
            oldCall.forceEnd();
            call.mergeFrom(oldCall);
        } else {
            channel.setRecorder(call);
            channels.put(channel.getChannelKey(), channel);
        }
    }

	/**
     * Test whether this registry holds the specified channel.
     * @param channelId to look for.
     * @return true if the specified channel is registered.
     */
    public boolean containsId( ChannelKey channelId )
    {
        return channels.containsKey( channelId );
    }

    /**
     * Write a debug string representation to the stream.
     * @param out
     */
    public void printTo( IndentedWriter out )
    {
        printList( out, "Channels:", channels.values() );
    }

    /** Write a comma-delimited list to the stream. */
    public void printList( IndentedWriter out, String id, Collection coll )
    {
        out.print( id );
        boolean needComma = false;
        // Output is the heading followed by labels joined by commas with no spaces, for example
        // "Channels:a,b", then a line end. Every element must be an AsteriskChannel.
        for ( Iterator iter = coll.iterator(); iter.hasNext(); )
        {
            AsteriskChannel ch = (AsteriskChannel) iter.next();
            if ( needComma  ) {
                out.print( "," );
            }
            out.print( ch.getChannelName() );
            needComma = true;
        }
        out.println();
    }

    /**
     * Get the first available channel.
     * @return the channel found; otherwise null.
     */
    public AsteriskChannel getDefaultChannel()
    {
        return (AsteriskChannel)channels.findAny(AvailableFilter.INSTANCE);
    }

    /**
     * Get the first live associated device. May be null.
     * @return the first associated device found; otherwise null.
     */
    public CallGroup getPrimaryDevice()
    {
        AsteriskChannel ch = getChannel( DeviceKey.INSTANCE );
        return ch == null ? null : ch.getBargeRoom();
    }

    /**
     * Get an online channel.
     * @return the channel, if any; otherwise null.
     */
    public AsteriskChannel getActiveChannel()
    {
        return (AsteriskChannel)channels.findAny( OnlineFilter.INSTANCE );
    }

    /**
     * Get the selection mapped from the first matching active channel.
     * @return the selection, if any; otherwise null.
     */
    public Selection getAnnouncement()
    {
        return (Selection) channels.mapFirst( ActiveChannelSelector.INSTANCE );
    }

    /**
     * Get the media session mapped from the first matching live channel.
     * @return the media session, if any; otherwise null.
     */
    public MediaSession getPolicy()
    {
        return (MediaSession) channels.mapFirst( LiveChannelSelector.INSTANCE );
    }

    /**
     * Get the channel group mapped from the first matching channel.
     * @return the group, if any; otherwise null.
     */
    public ChannelGroup getMetrics()
    {
        return (ChannelGroup) channels.mapFirst( LiveEntityResolver.INSTANCE );
    }

    /**
     * Get the details of the announced selection.
     * @return the details, if any; otherwise null.
     */
    public OriginalNumberExtension getPresenceDetails()
    {
        Selection sel = getAnnouncement();
        return sel == null ? null : sel.getHandle();
    }

    /**
     * Get the number of "active" channels.
     * @return the number of active channels
     */
    public int countActive()
    {
        return channels.countMatching( ActiveFilter.INSTANCE );
    }

    /**
     * Find a live channel with the specified remote party address.
     * @param addr to find the channel for.
     */
    public AsteriskChannel findChannelByAddress( Target addr  )
    {
        // Non-live channels are skipped; the first live match in iteration order is returned.
        for (Iterator itChannel = channels.values().iterator(); itChannel.hasNext();)
        {
            AsteriskChannel channel = (AsteriskChannel)itChannel.next();
            assert channel != null;
            if (!channel.isActiveExternal()) {
                continue;
            }
            if ( ObjectUtils.equals( channel.getAddress(), addr ) )
            {
                return channel;
            }
        }
        return null;
    }

    /**
     * Return true if the call has a media channel.
     */
    public boolean hasMediaChannel() {
        for (Iterator itChannel = channels.values().iterator(); itChannel.hasNext();)
        {
            AsteriskChannel channel = (AsteriskChannel)itChannel.next();
            assert channel != null;
            // Skips null entries when assertions are disabled.
            if (channel==null) {
                continue;
            }
            // A bridged channel alone is not enough; it also needs a media stream: music on hold
            // playing to it (MusicOnHold Start).
            if (channel.isLinked() && channel.getLinkedChannel()!=null && channel.isMonitored()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if it is a conference call.
     */
    public boolean hasConferenceChannel() {
        for (Iterator itChannel = channels.values().iterator(); itChannel.hasNext();)
        {
            AsteriskChannel channel = (AsteriskChannel)itChannel.next();
            assert channel != null;
            if (channel.hasConference()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if there are no asterisk channels associated with this registry. 
     */
    public boolean isEmpty() {
        return channels.isEmpty();
    }

    /**
     * @return this.channels.values().iterator()
     */
    @Override
    public Iterator<AsteriskChannel> iterator() {
        return channels.values().iterator();
    }

    /**
     * Detach the channels of another registry and hand them to this call.
     * @param fromCall
     */
    public void mergeFrom(ChannelRegistry fromCall) {
        // Each source channel is detached and passed to this call's updateParticipant. This method
        // does not remove entries from the source map itself.
        for (Iterator i = fromCall.channels.values().iterator(); i.hasNext();) {
            AsteriskChannel fromChannel = (AsteriskChannel)i.next();
            fromChannel.detach();
            call.updateParticipant(fromChannel);
        }
    }

    /**
     * Remove a channel owned by this call; marks the call dead once no channels remain.
     * @param channel
     */
    public void removeChannel(AsteriskChannel channel) {
        assert channel != null;
        
        // A channel recorded by a different call is ignored. Otherwise its recorder is cleared
        // even if the channel is not in the map.
        if ((call!=null) && channel.getRecorder()!=call) {
            return;
        }
        channel.setRecorder(null);
        AsteriskChannel removed = (AsteriskChannel)channels.remove(channel.getChannelKey());
        assert removed==null||removed==channel;
        // The call is marked dead whenever the map is empty after removal, including when it was
        // already empty.
        if (channels.isEmpty()) {
            call.setDead(true);
        }
    }

    /**
     * Clear the extension details from all channels.
     */
    public void detachAll()
    {
        for (Iterator i = channels.values().iterator(); i.hasNext();)
        {
            AsteriskChannel channel = (AsteriskChannel)i.next();
            // Channels stay registered; only their extension details are cleared.
            if (channel.getComponentName()!=null)
                channel.setComponentName(null);
        }
    }

    /**
     * @return this.channels.size()
     */
    public int size() {
        return channels.size();
    }

    /** Build a comma-delimited string of the channels. */
    @Override
    public String toString() {
        Buffer b = BufferFactory.allocateDefault();
        // Same comma layout as printList, but it uses describe() and has no heading or line end.
        boolean needComma = false;
        for (Iterator itChannel = channels.values().iterator(); itChannel.hasNext();)
        {
            AsteriskChannel channel = (AsteriskChannel)itChannel.next();
            if ( needComma  ){
                b.appendString(",");
            }
            b.appendString( channel.describe() );
            needComma=true;
        }
        return b.takeString();
    }

    /**
     * Channels are keyed by getChannelKey(), which containsId and removeChannel rely on.
     */
    private final CallSession call;
    /** The set of channels connected to this call. Keys are channel ids. */
    private final FilteredMap channels = new FilteredMap();
}
