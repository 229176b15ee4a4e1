/*
 * Builds the list of CallConnection entries that describe one call leg's participants, choosing
 * the shape of the list from the leg's channel state. onItemsChanged is the entry point: it checks
 * bridgeability, a pending timeout, a held channel, silence, a no-answer cause and simple-call
 * status in a fixed order, and calls exactly one add*Entries helper. Each helper appends up to
 * three entries to the caller's list and usually cross-links a pair through their link fields, so
 * either side can find the other. hasGroup, which reads the shared primaryLink field, makes most
 * helpers collapse to a single local entry. The helpers also read the inherited target, parent,
 * secondaryLink and channelsByKey state.
 */
package server;

import java.util.Iterator;
import java.util.List;

public class CallListBuilder extends AbstractTargetCallLeg{
    public CallListBuilder(CallSession context,Target target){
        super(context,target);
    }

    public void applyUpdate(XmlElement element){
        super.applyUpdate(element);
    }

    /**
     * Does nothing: this builder keeps no state of its own that needs clearing.
     */
    public void onReset(){
    }

    /**
     * Returns false when primaryLink is null or is not a CallLeg, and true otherwise. When
     * includeChannel is set, the CallLeg must also have a channel. Example: if primaryLink is a
     * CallLeg with no channel, hasGroup(false) is true but hasGroup(true) is false.
     */
    private boolean hasGroup(boolean includeChannel){
        return primaryLink == null ?
            false :
            !(primaryLink instanceof CallLeg) ? false : !includeChannel ? true : ((CallLeg)primaryLink).getChannel() != null;
    }

    /**
     * Handles the no-answer case. The group check adds a local entry but does not return, so the
     * talking pair below is still appended after it.
     */
    private void addCallPair(List results){
        if(hasGroup(false))
            addLocalEntry(results);
        AsteriskChannel baseChannel = getChannel();
        // The far channel is reached in three hops: from the base channel to its related channel,
        // then to that channel's local peer, then to the peer's related channel.
        AsteriskChannel remote = baseChannel.getRelatedChannel().getLocalPeer().getRelatedChannel();
        CallConnection local = new CallConnection(target);
        fillEntry(baseChannel,local);
        local.callDirection = ConnectionDirection.OUTBOUND;
        local.connectionState = CallState.TALKING;
        local.connectionType = CallType.NORMAL;
        results.add(local);
        // The far-end entry is addressed by the remote channel's own address and is typed
        // VOICEMAIL, while the local entry stays NORMAL.
        CallConnection ce1 = new CallConnection(remote.getAddress());
        ce1.callDirection = ConnectionDirection.INBOUND;
        fillEntry(remote,ce1);
        ce1.connectionState = CallState.TALKING;
        ce1.connectionType = CallType.VOICEMAIL;
        results.add(ce1);
        // Linking is done last, once both entries exist, because each link needs the other entry's
        // address.
        local.link = ce1.address;
        ce1.link = local.address;
    }

    public void onItemsChanged(List results){
        super.onItemsChanged(results);
        // The held channel is looked up once and then used by both branches below.
        AsteriskChannel held = findHeldChannel();
        // Bridgeable legs with no pending timeout pick intercom, then hold if a channel is held,
        // and otherwise parked entries. The leg then stores itself as primaryLink, which later
        // hasGroup calls read.
        if(isBridgeable() && !hasPendingTimeout()){
            if(isSimpleCall())
                addIntercomEntries(results);
            else if(held != null)
                addHoldEntries(results);
            else
                addParkedEntries(results);
            primaryLink = this;
        }else{
            // A pending timeout overrides every other case in this branch. The method returns here
            // so that nothing else is appended.
            if(hasPendingTimeout()){
                addGroupEntries(results);
                return;
            }
            // With a held channel, the active channel decides the case. No active channel uses
            // addEntry. An active channel checking voicemail gives hold entries. An active channel
            // that is the held one gives pickup entries. Any other active channel gives a transfer
            // pair. With nothing held, the fallbacks are tried in order: silent, no-answer cause,
            // simple call, then default.
            if(held != null){
                AsteriskChannel active = getChannel();
                if(active == null)
                    addEntry(results,held);
                else if(active.isCheckingVoicemail())
                    addHoldEntries(results);
                else if(active == held)
                    addPickupEntries(results);
                else
                    addTransferEntries(results,active,held);
            }else if(isSilent())
                addLinkedEntries(results);
            else if(hasNoAnswerCause())
                addCallPair(results);
            else if(isSimpleCall())
                addIntercomEntries(results);
            else
                addDefaultEntries(results);
        }
    }

    /**
     * Handles the silent case. With a group, only the local entry is added. Otherwise a TALKING
     * local entry is paired with a HOLD counterpart; both are filled from the same base channel.
     */
    private void addLinkedEntries(List results){
        if(hasGroup(false)){
            addLocalEntry(results);
            return;
        }
        AsteriskChannel baseChannel = getChannel();
        Target secondaryOwner;
        // With no base channel, nothing is appended on the non-group path.
        if(baseChannel == null)
            return;
        CallConnection local = new CallConnection(target);
        // The counterpart is addressed to secondaryLink's store, or to Target.UNKNOWN when there
        // is no secondaryLink.
        secondaryOwner = secondaryLink == null ? Target.UNKNOWN : secondaryLink.getStore();
        CallConnection ce1 = new CallConnection(secondaryOwner);
        fillEntry(baseChannel,local);
        local.link = ce1.address;
        local.connectionState = CallState.TALKING;
        results.add(local);
        fillEntry(baseChannel,ce1);
        // The counterpart faces the opposite way to whatever direction fillEntry gave the local
        // entry.
        ce1.callDirection = local.callDirection.opposite();
        ce1.link = local.address;
        ce1.connectionState = CallState.HOLD;
        results.add(ce1);
    }

    /**
     * Builds a pair between two different channels: the active one, at its own address, and the
     * held one, at its effective address. Only the held side is typed VOICEMAIL.
     */
    private void addTransferEntries(List results,AsteriskChannel active,AsteriskChannel held){
        // The only caller in onItemsChanged reaches this method after checking that both channels
        // are non-null. These asserts run only when assertions are enabled.
        assert active != null;
        assert held != null;
        // In a group, addSimpleEntry adds one TALKING entry. Unlike addLocalEntry, it does not
        // check for a missing channel.
        if(hasGroup(false)){
            addSimpleEntry(results);
            return;
        }
        CallConnection local = new CallConnection(active.getAddress());
        CallConnection ce1 = new CallConnection(held.getEffectiveAddress());
        fillEntry(active,local);
        local.connectionState = CallState.TALKING;
        results.add(local);
        fillEntry(held,ce1);
        ce1.connectionState = CallState.TALKING;
        ce1.connectionType = CallType.VOICEMAIL;
        results.add(ce1);
        local.link = ce1.address;
        ce1.link = local.address;
    }

    /**
     * Handles the case where the active channel is the held channel. Most of the work is finding
     * the remote address and the channel that fills the remote entry; the pair is then built like
     * addCallPair's.
     */
    private void addPickupEntries(List results){
        AsteriskChannel channel;
        AsteriskChannel baseChannel;
        Target remoteAddress;
        if(hasGroup(false)){
            addSimpleEntry(results);
            return;
        }
        channel = getChannel();
        ExtensionHistoryEntry history = channel.getLastEntry();
        // With no history entry, the path goes through the dialing channel, which must be local,
        // to its local peer. The peer's last extension is used, or secondaryLink's store when the
        // peer has no history. If any step is missing, the method returns without adding anything.
        if(history == null){
            AsteriskChannel parent = channel.getDialingChannel();
            if(parent == null || !parent.isLocal())
                return;
            baseChannel = parent.getLocalPeer();
            if(baseChannel == null)
                return;
            ExtensionHistoryEntry pickupHistory = baseChannel.getLastEntry();
            if(pickupHistory == null){
                if(secondaryLink == null)
                    return;
                remoteAddress = secondaryLink.getStore();
            }else
                remoteAddress = pickupHistory.extension;
        }else if(history.extension.isDefaultTarget()){
            baseChannel = channel.getRelatedChannel();
            remoteAddress = baseChannel == null ? channel.findMacroAddress() : baseChannel.getEffectiveAddress();
        }else{
            baseChannel = channel;
            remoteAddress = history.extension;
        }
        // If no address was found, the leg's target is used, and failing that Target.UNKNOWN, so
        // the remote entry always gets an address.
        if(remoteAddress == null)
            remoteAddress = getTarget();
        if(remoteAddress == null)
            remoteAddress = Target.UNKNOWN;
        CallConnection local = new CallConnection(target);
        CallConnection ce1 = new CallConnection(remoteAddress);
        fillEntry(channel,local);
        fillEntry(baseChannel,ce1);
        local.callDirection = ConnectionDirection.OUTBOUND;
        local.connectionState = CallState.TALKING;
        local.connectionType = CallType.NORMAL;
        results.add(local);
        ce1.callDirection = ConnectionDirection.INBOUND;
        ce1.connectionState = CallState.TALKING;
        ce1.connectionType = CallType.VOICEMAIL;
        results.add(ce1);
        local.link = ce1.address;
        ce1.link = local.address;
    }

    /**
     * Handles the case where a channel is held but none is active. It adds an inbound VOICEMAIL
     * entry for the held side. It returns without adding anything if the held channel has no local
     * peer, or if neither the peer nor the held channel has a dialing channel.
     */
    private void addEntry(List results,AsteriskChannel held){
        AsteriskChannel existingPrimary = held.getLocalPeer();
        if(existingPrimary == null)
            return;
        // The peer's dialing channel is preferred; the held channel's own dialing channel is the
        // fallback.
        AsteriskChannel related = existingPrimary.getDialingChannel();
        if(related == null){
            related = held.getDialingChannel();
            if(related == null)
                return;
        }
        CallConnection local = new CallConnection(target);
        local.creationTime = getCreationTime();
        local.callDirection = ConnectionDirection.INBOUND;
        local.intercom = false;
        local.muted = false;
        AsteriskChannel parked = held.getLinkedChannel();
        // The name comes from parent's description of the held channel's linked channel. It stays
        // unset when there is no linked channel.
        if(parked != null)
            local.setName(parent.describeParticipant(parked.getAddress()));
        local.order = 0;
        local.recordingState = ToggleState.OFF;
        local.connectionState = CallState.TALKING;
        local.connectionType = CallType.VOICEMAIL;
        results.add(local);
        // The link is set to the dialing channel's address even in the group case, when no entry
        // for that address is added.
        local.link = related.getAddress();
        CallConnection ce1 = null;
        // The outbound counterpart exists only outside a group. Its intercom, muted and recording
        // fields come from isAnswered(), tryAnswer() and getLinkType(related).
        if(!hasGroup(false)){
            ce1 = new CallConnection(related.getAddress());
            ce1.creationTime = getCreationTime();
            ce1.callDirection = ConnectionDirection.OUTBOUND;
            ce1.intercom = isAnswered();
            ce1.muted = tryAnswer();
            ce1.setName(related.getDisplayName());
            ce1.order = getOrder();
            ce1.recordingState = getLinkType(related);
            ce1.connectionState = CallState.TALKING;
            ce1.connectionType = CallType.NORMAL;
            ce1.hasPrimaryChannel = true;
            results.add(ce1);
            ce1.link = local.address;
        }
    }

    /**
     * Uses at most the first two active channels, both addressed to the leg's target. Example:
     * with three active channels, only channels 0 and 1 produce entries, and the list gets
     * [second, first] with their links swapped between them.
     */
    private void addParkedEntries(List results){
        List all = getActiveChannels();
        if(all.isEmpty())
            return;
        AsteriskChannel first = (AsteriskChannel)all.get(0);
        CallConnection firstEvent = new CallConnection(target);
        fillEntry(first,firstEvent);
        if(all.size() > 1){
            AsteriskChannel second = (AsteriskChannel)all.get(1);
            CallConnection secondEvent = new CallConnection(target);
            fillEntry(second,secondEvent);
            results.add(secondEvent);
            CallConnection.swapLinks(firstEvent,secondEvent);
        }
        results.add(firstEvent);
    }

    /**
     * Adds an inbound/outbound pair, both addressed to the leg's target. With a monitored channel
     * the states are RINGING/RING; otherwise both are TALKING.
     */
    private void addHoldEntries(List results){
        boolean primary = hasMonitoredChannel();
        boolean answered = isAnswered();
        AsteriskChannel held = getChannel();
        // When active, names come from getDisplayName(held), times come from the leg's creation
        // time, and only the inbound entry is VOICEMAIL. When inactive, names come from the
        // account's full name and times from the channel's creation date.
        if(isActive()){
            CallConnection remoteEvent = new CallConnection(target);
            // Both entries are constructed before either is initialised, so each can be given the
            // other's address as its link.
            CallConnection localEvent = new CallConnection(target);
            String holdConnectionName = getDisplayName(held);
            remoteEvent.initializeWithIntercom(ConnectionDirection.INBOUND,false,holdConnectionName,primary ? CallState.RINGING : CallState.TALKING,localEvent.address);
            remoteEvent.connectionType = CallType.VOICEMAIL;
            remoteEvent.creationTime = getCreationTime();
            results.add(remoteEvent);
            localEvent.initializeWithIntercom(ConnectionDirection.OUTBOUND,answered,holdConnectionName,primary ? CallState.RING : CallState.TALKING,remoteEvent.address);
            localEvent.creationTime = getCreationTime();
            results.add(localEvent);
        }else{
            CallConnection remoteEvent = new CallConnection(target);
            CallConnection localEvent = new CallConnection(target);
            remoteEvent.initializeWithIntercom(ConnectionDirection.INBOUND,answered,getAccountInfo().getFullName(),primary ? CallState.RINGING : CallState.TALKING,localEvent.address);
            remoteEvent.creationTime = held.getDateOfCreation();
            results.add(remoteEvent);
            localEvent.initializeWithIntercom(ConnectionDirection.OUTBOUND,answered,getAccountInfo().getFullName(),primary ? CallState.RING : CallState.TALKING,remoteEvent.address);
            localEvent.creationTime = held.getDateOfCreation();
            results.add(localEvent);
        }
    }

    /**
     * Handles a pending timeout. It uses the first pending channel in channelsByKey's iteration
     * order; channel stays null if none is pending.
     */
    private void addGroupEntries(List results){
        AsteriskChannel channel = null;
        for(Iterator iterator = channelsByKey.values().iterator();iterator.hasNext();){
            AsteriskChannel ch = (AsteriskChannel)iterator.next();
            if(!ch.isPending())
                continue;
            channel = ch;
            break;
        }

        // When the group already has a channel, a single entry is added. It is FINISHED if this
        // leg has no channel now, and TALKING otherwise.
        if(hasGroup(true)){
            addSingleEntry(results,channel);
            return;
        }
        Target secondaryOwner;
        // Without a secondaryLink, the local entry's link is null and no counterpart is added.
        // When one exists, its reset counterpart is added before the local entry.
        secondaryOwner = secondaryLink == null ? null : secondaryLink.getStore();
        CallConnection local = new CallConnection(channel.getAddress());
        fillEntry(channel,local);
        local.link = secondaryOwner;
        local.connectionState = CallState.TALKING;
        local.connectionType = CallType.NORMAL;
        if(secondaryOwner != null){
            CallConnection ce1 = new CallConnection(secondaryOwner);
            ce1.reset();
            ce1.link = local.address;
            results.add(ce1);
        }
        results.add(local);
    }

    /**
     * Default case. The local entry is addressed to Target.BLOCKING while isReady() is true, and
     * to the leg's target otherwise. It is added before any of the checks below can return.
     */
    private void addDefaultEntries(List results){
        AsteriskChannel baseChannel = getChannel();
        if(baseChannel == null)
            return;
        Target localAddress = isReady() ? Target.BLOCKING : target;
        CallConnection local = new CallConnection(localAddress);
        fillEntry(baseChannel,local);
        results.add(local);
        // A group that has a channel keeps only the local entry.
        if(hasGroup(true))
            return;
        // An inactive channel in context "main" gets an inbound NORMAL TALKING counterpart from
        // parent, cross-linked with the local entry. The method then returns.
        if(!isActive() && "main".equals(baseChannel.getContextName())){
            CallConnection ce1 = AbstractTargetCallLeg.createEvent(parent);
            results.add(ce1);
            local.link = ce1.address;
            ce1.creationTime = getCreationTime();
            ce1.callDirection = ConnectionDirection.INBOUND;
            ce1.connectionType = CallType.NORMAL;
            ce1.connectionState = CallState.TALKING;
            ce1.intercom = false;
            ce1.link = local.address;
            ce1.muted = false;
            ce1.recordingState = ToggleState.OFF;
            return;
        }
        // Page and intercom detection applies only when there is no account info and the parent
        // has exactly one participant.
        if(getAccountInfo() != null || parent.countParticipants() != 1)
            return;
        CallerId id = baseChannel.getCallerId();
        if(id == null || id.name == null)
            return;
        // The caller-ID name must be exactly "GroupIntercom-" (intercom) or "GroupPage-" (page).
        // Any other name leaves just the local entry.
        boolean intercom = id.name.equals("GroupIntercom-");
        if(!id.name.equals("GroupPage-") && !intercom)
            return;
        // For a page or intercom, the local entry becomes inbound RINGING and is linked to an
        // outbound RING entry at the caller's number. A third entry, ATTACHED, GROUP and unlinked,
        // is added for that number, and parent.state becomes GROUP.
        local.connectionState = CallState.RINGING;
        local.callDirection = ConnectionDirection.INBOUND;
        local.intercom = intercom;
        CallConnection ce1 = new CallConnection(id.number);
        local.link = ce1.address;
        results.add(ce1);
        ce1.creationTime = getCreationTime();
        ce1.callDirection = ConnectionDirection.OUTBOUND;
        ce1.connectionType = CallType.NORMAL;
        ce1.connectionState = CallState.RING;
        ce1.intercom = intercom;
        ce1.link = local.address;
        ce1.muted = false;
        ce1.recordingState = ToggleState.OFF;
        CallConnection ce2 = new CallConnection(OriginalNumberExtension.fromExtension(id.number));
        results.add(ce2);
        ce2.creationTime = getCreationTime();
        ce2.callDirection = ConnectionDirection.ATTACHED;
        ce2.connectionType = CallType.GROUP;
        ce2.connectionState = CallState.TALKING;
        ce2.intercom = false;
        ce2.muted = false;
        ce2.recordingState = ToggleState.OFF;
        parent.state = ConferenceType.GROUP;
    }

    /**
     * Adds one entry for the leg's target, filled from its channel; nothing is added when there is
     * no channel.
     */
    private void addLocalEntry(List results){
        AsteriskChannel baseChannel = getChannel();
        if(baseChannel == null)
            return;
        CallConnection info = new CallConnection(target);
        fillEntry(baseChannel,info);
        results.add(info);
    }

    private void addSimpleEntry(List results){
        AsteriskChannel baseChannel = getChannel();
        CallConnection local = new CallConnection(target);
        fillEntry(baseChannel,local);
        local.connectionState = CallState.TALKING;
        results.add(local);
    }

    /**
     * The entry is addressed by the given channel. It is marked FINISHED when this leg currently
     * has no channel.
     */
    private void addSingleEntry(List results,AsteriskChannel channel){
        CallConnection ce = new CallConnection(channel.getAddress());
        fillEntry(channel,ce);
        ce.connectionState = getChannel() == null ? CallState.FINISHED : CallState.TALKING;
        ce.connectionType = CallType.NORMAL;
        results.add(ce);
    }

    /**
     * Adds an intercom pair. The inbound RINGING entry is at the leg's target, named after the
     * account's full name or "Unknown". The outbound RING entry is at the owner directory's system
     * URL.
     */
    private void addIntercomEntries(List results){
        AsteriskChannel baseChannel = getChannel();
        if(baseChannel == null)
            return;
        ClientUser accountInfo = getAccountInfo();
        String name = accountInfo == null ? "Unknown" : accountInfo.getFullName();
        CallConnection remote = new CallConnection(target);
        remote.hasPrimaryChannel = true;
        CallConnection local = new CallConnection(parent.getOwner().getDirectory().systemUrl());
        remote.initialize(ConnectionDirection.INBOUND,name,CallState.RINGING,local.address);
        results.add(remote);
        AsteriskChannel otherChannel = baseChannel.getRelatedChannel();
        // The page name defaults to the system URL's extension. It is replaced only when the
        // related channel's caller-ID number is found in the owner's scheduler. Example: caller
        // name "Lobby" with extension 201 gives "Lobby (x201)".
        String pageName = local.address.extension;
        if(otherChannel != null){
            CallerId id = otherChannel.getCallerId();
            ComponentSession extension = id == null ? null : parent.getOwner().getScheduler().get(new OriginalNumberExtension(id.number.getServer(),id.number.extension));
            if(extension != null)
                pageName = id.name + " (x" + id.number.extension + ')';
        }
        local.initialize(ConnectionDirection.OUTBOUND,pageName,CallState.RING,remote.address);
        results.add(local);
    }

    /**
     * The channel is removed from channelsByKey and detached from any builder before it is
     * notified, so listeners see it without this leg.
     */
    public void handleJoin(AsteriskChannel channel){
        channelsByKey.remove(channel.getChannelKey());
        channel.setConnectionBuilder((CallLeg)null);
        channel.notifyChanged();
    }

    /**
     * Channels are never removed automatically for this leg.
     */
    protected boolean shouldRemove(AsteriskChannel channel){
        return false;
    }

    /**
     * After base handling, if a held channel remains and the store target is a ServerExtension,
     * that extension is removed from the owner's extension registry.
     */
    public void handleLeave(AsteriskChannel channel){
        super.handleLeave(channel);
        AsteriskChannel held = findHeldChannel();
        if(held == null)
            return;
        Target u = getStore();
        if(u instanceof ServerExtension){
            ServerExtension v = (ServerExtension)u;
            parent.getOwner().getScheduler().remove(v);
        }
    }
}
