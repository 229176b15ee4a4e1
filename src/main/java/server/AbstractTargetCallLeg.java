package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * One call leg bound to a single Target. Its direction, state and display fields come from the
 * Asterisk channels held in channelsByKey.
 */
public abstract class AbstractTargetCallLeg extends AbstractCallLeg implements CallLeg {

    protected final Target target;
    private boolean answered = false;
    protected PresenceSink primaryLink;
    protected PresenceSink secondaryLink;
    private AsteriskChannel lastChannel;
    private boolean inService;
    private boolean serviceStarted;

    /**
     * Callers must pass a line that starts with the eight-character prefix. Only assertions check
     * this; otherwise the first eight characters are dropped anyway, e.g. "20000000123" gives
     * "123".
     */
    protected static String stripPrefix(String line) {
        assert line.startsWith("20000000");
        return line.substring(8);
    }

    protected static ConnectionDirection getDirection(AbstractTargetCallLeg session) {
        return session.getDirection(session.getChannel(), session.getStore());
    }

    protected ConnectionDirection getDirection(AsteriskChannel channel, Target target) {
        return computeDirection(channel, target);
    }

    /**
     * With no linked channel, or a live one, the channel's own state type decides. A dead or
     * zombie link gives UNKNOWN, and that check must stay ahead of isLive. A local link decides
     * from its own flags.
     */
    private static ConnectionDirection computeDirection(AsteriskChannel channel, Target target) {
        if (channel == null) {
            return ConnectionDirection.UNKNOWN;
        }
        ConnectionDirection state = channel.getStateType();
        AsteriskChannel companion = channel.getLinkedChannel();
        if (companion == null) {
            if (state == ConnectionDirection.INBOUND) {
                return ConnectionDirection.INBOUND;
            }
            if (state == ConnectionDirection.OUTBOUND) {
                return ConnectionDirection.OUTBOUND;
            }
            return ConnectionDirection.UNKNOWN;
        }
        if (companion.isDead() || companion.getChannelInfo().isZombieChannel()) {
            return ConnectionDirection.UNKNOWN;
        }
        if (companion.isActiveExternal()) {
            if (state == ConnectionDirection.INBOUND) {
                return ConnectionDirection.INBOUND;
            }
            if (state == ConnectionDirection.OUTBOUND) {
                return ConnectionDirection.OUTBOUND;
            }
            return ConnectionDirection.UNKNOWN;
        }
        if (companion.isLocal()) {
            ChannelName info = companion.getChannelInfo();
            boolean outbound;
            // For numeric, hash or sub-channel locals the side meaning is inverted, so side two
            // means inbound. For other locals, side two means outbound.
            if (info.isNumericLocalFlag() || info.isHashLocalAny() || info.isSubChannelFlag()) {
                outbound = !info.isLocalTwoSide();
            } else {
                outbound = info.isLocalTwoSide();
            }
            if (outbound) {
                return ConnectionDirection.OUTBOUND;
            } else {
                return ConnectionDirection.INBOUND;
            }
        }
        // Reached only when the link is neither dead, live nor local. Assertions flag it; without
        // them the result is UNKNOWN.
        assert false : ("can't determine direction for " + target);
        return ConnectionDirection.UNKNOWN;
    }

    @Override
    public void applyUpdate(XmlElement dm) {
        super.applyUpdate(dm);
    }

    /**
     * When the parent is a local channel, the routing entry lives on that local's peer, not on
     * this channel. Returns 0 when there is no channel, no peer or no entry.
     */
    protected int getOrder() {
        AsteriskChannel channel = getChannel();
        if (channel == null) {
            return 0;
        }
        RoutingEntry rule = null;
        AsteriskChannel parent = channel.getDialingChannel();
        if (parent != null && parent.isLocal()) {
            AsteriskChannel peer = parent.getLocalPeer();
            if (peer != null) {
                rule = peer.getRoutingEntry();
            }
        } else {
            rule = channel.getRoutingEntry();
        }
        if (rule != null) {
            return rule.getUserNumber().intValue();
        }
        return 0;
    }

    /**
     * Any state not listed counts as FINISHED. BUSY, RESERVED and RSRVD count as talking.
     */
    protected static CallState mapChannelState(AsteriskChannel channel) {
        switch (channel.getState()) {
            case BUSY:
                return CallState.TALKING;
            case DIALING:
                return CallState.RING;
            case DIALING_OFFHOOK:
                return CallState.RING;
            case DOWN:
                return CallState.RING;
            case HUNGUP:
                return CallState.FINISHED;
            case OFFHOOK:
                return CallState.TALKING;
            case PRERING:
                return CallState.RING;
            case RESERVED:
                return CallState.TALKING;
            case RING:
                return CallState.RING;
            case RINGING:
                return CallState.RINGING;
            case RSRVD:
                return CallState.TALKING;
            case UP:
                return CallState.TALKING;
            default:
                return CallState.FINISHED;
        }

    }

    public AbstractTargetCallLeg(CallSession parent, Target target) {
        super(parent);
        this.target = target;
    }

    @Override
    public void onPresence(AsteriskChannel ms) {
        // Dead channels are neither registered nor attached to this session.
        if (ms.isDead()) {
            return;
        }
        super.onPresence(ms);
        ms.setConnectionBuilder(this);
    }

    /**
     * A channel qualifies only when it is alive, belongs to a different target than this leg, and
     * its target is in p.
     */
    private static boolean isCandidate(AsteriskChannel channel, Set p, Target target) {
        if (channel == null) {
            return false;
        }
        if (channel.isDead()) {
            return false;
        }
        Target st = channel.getAddress();
        if (target.equals(st)) {
            return false;
        }
        return p.contains(st);
    }

    /**
     * Walks from leg to leg through matching linked channels, using the builders in
     * parent.features. A leg with no candidate, or a missing builder, ends the walk with null. A
     * repeated target or the hop guard ends it with the target of the last leg visited.
     */
    @Override
    public Target findMatch(Set p) {
        CallLeg probe = this;
        Target last = null;
        int count = 0;
        while (probe != null) {
            Target target = probe.getStore();
            AsteriskChannel channel = findMatch((AbstractTargetCallLeg) probe, p, probe.getStore());
            if (channel == null) {
                probe = null;
                break;
            }
            Target st = channel.getAddress();
            if (ObjectUtils.equals(st, last)) {
                break;
            }
            probe = parent.features.getBuilder(st);
            last = target;
            // Caps the walk at eleven hops, so legs that point at each other cannot loop forever.
            if (++count > 10) {
                break; // guard
            }
        }
        if (probe != null) {
            return last;
        }
        return null;
    }

    /**
     * For each live channel, the linked, bridged and connected channels are tried in that order.
     * The first match wins, so iteration order decides between several matches.
     */
    private static AsteriskChannel findMatch(AbstractTargetCallLeg session, Set p, Target target) {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) session.channelsByKey.values()) {
            if (channel.isDead()) {
                continue;
            }
            AsteriskChannel candidate = channel.getLinkedChannel();
            if (isCandidate(candidate, p, target)) {
                return candidate;
            }
            candidate = channel.getDialedChannel();
            if (isCandidate(candidate, p, target)) {
                return candidate;
            }
            candidate = channel.getRelatedChannel();
            if (isCandidate(candidate, p, target)) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public Target getStore() {
        return target;
    }

    /**
     * A Ho builder takes precedence over a queue builder.
     */
    @Override
    public ConferenceType getStatus() {
        if (getSession().features.getHoBuilder() != null) {
            return ConferenceType.CONFERENCE;
        }
        if (getSession().features.getQueueBuilder() != null) {
            return ConferenceType.QUEUE;
        }
        return ConferenceType.NORMAL;
    }

    /**
     * Falls back to the session's last-active time when no channel is available.
     */
    public long getCreationTime() {
        AsteriskChannel channel = getChannel();
        if (channel != null) {
            return channel.getDateOfCreation();
        }
        return getSession().getLastActive();
    }

    /**
     * Only server extensions have account info; every other target gives null.
     */
    public ClientUser getAccountInfo() {
        if (target instanceof ServerExtension) {
            return parent.getOwner().getRouter().getUserByIdent((ServerExtension) target);
        }
        return null;
    }

    public AsteriskChannel findRingingChannel() {
        for (AsteriskChannel mi : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (mi.isDead()) {
                continue;
            }
            if (mi.isRinging()) {
                return mi;
            }
        }
        return null;
    }

    public AsteriskChannel findConnectedChannel() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel.isDead()) {
                continue;
            }
            if (channel.isUp()) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The primary link is used only when it has a store. The secondary link is used even without
     * one. A ready link reports BLOCKING instead of its own target.
     */
    @Override
    public Target getTarget() {
        if (primaryLink != null && primaryLink.getStore() != null) {
            if (primaryLink.isReady()) {
                return Target.BLOCKING;
            }
            return primaryLink.getStore();
        }
        if (secondaryLink != null) {
            if (secondaryLink.isReady()) {
                return Target.BLOCKING;
            }
            return secondaryLink.getStore();
        }
        return null;
    }

    /**
     * Precedence is the account name, then a Zap channel's own display name, then the session's
     * description of the target.
     */
    protected String getDisplayName(AsteriskChannel channel) {
        ClientUser info = getAccountInfo();
        if (info != null) {
            return info.getFullName();
        }
        if (channel != null && channel.getChannelInfo().isZap()) {
            return channel.getDisplayName();
        }
        return parent.describeParticipant(target);
    }

    protected AsteriskChannel findZombieChannel() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            // The name must both start with "Parked" and end with "<ZOMBIE>".
            if (channel.getChannelInfo().channelName.startsWith("Parked")) {
                if (channel.getChannelInfo().channelName.endsWith("<ZOMBIE>")) {

                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * The first live channel wins. Failing that, a DOWN, RING or RINGING channel is returned only
     * when every channel is hash-local. A single other channel makes the result null. Among
     * several matches the last one iterated wins, and an empty map gives null.
     */
    @Override
    public AsteriskChannel getChannel() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel.isActiveExternal()) {
                return channel;
            }
        }
        AsteriskChannel result = null;
        for (AsteriskChannel next : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (!next.getChannelInfo().isHashLocalAny()) {
                result = null;
                break;
            }
            if (next.getState() == ChannelStatus.DOWN
                    || next.getState() == ChannelStatus.RINGING
                    || next.getState() == ChannelStatus.RING) {
                result = next;
            }
        }
        if (result != null) {
            return result;
        }
        return null;
    }

    /**
     * Live channels only, excluding Zap, masq and zombie channels.
     */
    public List getActiveChannels() {
        List result = new ArrayList();
        for (AsteriskChannel mi : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (mi.isActiveExternal()) {
                if (mi.getChannelInfo().isZap()) {
                    continue;
                }
                if (mi.getChannelInfo().isMasq()) {
                    continue;
                }
                if (mi.getChannelInfo().isZombieChannel()) {
                    continue;
                }
                result.add(mi);
            }
        }
        return result;
    }

    /**
     * Recording state is session-wide: ON whenever the parent has a recording participant. The
     * channel argument is not consulted.
     */
    public ToggleState getLinkType(AsteriskChannel channel) {
        if (parent.getRecordingParticipant() != null) {
            return ToggleState.ON;
        }
        return ToggleState.OFF;
    }

    /**
     * Transfer wins over everything, so a transferring leg shows HOLD even without a channel. A
     * ringing-phase channel anywhere in the leg overrides the given channel's state.
     */
    protected CallState computeStatus(AsteriskChannel channel) {
        if (isTransferring()) {
            return CallState.HOLD;
        }
        if (channel == null) {
            return CallState.FINISHED;
        }
        for (AsteriskChannel temp : (Collection<AsteriskChannel>) channelsByKey.values()) {
            // The first ringing-phase channel met decides between RING and RINGING.
            switch (temp.getState()) {
                case DIALING:
                    return CallState.RING;
                case DIALING_OFFHOOK:
                    return CallState.RING;
                case HUNGUP:
                    break;
                case OFFHOOK:
                    break;
                case PRERING:
                    return CallState.RING;
                case RING:
                    return CallState.RING;
                case RINGING:
                    return CallState.RINGING;
                default:
                    break;
            }
        }
        return mapChannelState(channel);
    }

    protected CallType getLineMode(AsteriskChannel channel) {
        if (channel == null) {
            return CallType.NORMAL;
        }
        // BARGE takes precedence over voicemail. isConnected may also update the in-service flags
        // as a side effect.
        if (isConnected()) {
            return CallType.BARGE;
        }
        if (channel.isVoicemail()) {
            return CallType.VOICEMAIL;
        }
        return CallType.NORMAL;
    }

    /**
     * Checks this leg's own channels first. Otherwise it looks through a local link to its peer
     * and accepts that peer only when it has no user info.
     */
    protected AsteriskChannel findHeldChannel() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel.isHeldState()) {
                return channel;
            }
        }
        AsteriskChannel channel = getChannel();
        if (channel == null) {
            return null;
        }
        channel = channel.getLinkedChannel();
        if (channel == null) {
            return null;
        }
        if (!channel.isLocal()) {
            return null;
        }
        channel = channel.getLocalPeer();
        if (channel == null) {
            return null;
        }
        if (channel.getUserInfo() == null) {
            if (channel.isHeldState()) {
                return channel;
            }
        }
        return null;
    }

    protected boolean hasMonitoredChannel() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel == null) {
                continue;
            }
            if (channel.isMonitored()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Active here means at least one channel is held.
     */
    @Override
    public boolean isActive() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel == null) {
                continue;
            }
            if (channel.isHeldState()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the channel bridged behind the connected peer hung up without answer.
     *
     * @return true when that channel is dead with the no answer cause
     */
    protected boolean hasNoAnswerCause() {
        AsteriskChannel channel = this.getChannel();
        if (channel != null) {
            AsteriskChannel peer = channel.getRelatedChannel();
            AsteriskChannel bridged = null;
            if (peer != null) {
                AsteriskChannel local = peer.getLocalCompanion();
                if (local != null) {
                    bridged = local.getDialedChannel();
                }
            }
            if (bridged != null) {
                if (bridged.isDead()) {
                    if (AsteriskHangupCause.AST_CAUSE_NOANSWER.equals(bridged.getHangupCause())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * inService is cached once established and cleared when no channel remains. serviceStarted
     * makes setSession run once per service period.
     */
    @Override
    public boolean isConnected() {
        // Resetting both flags lets a later channel re-evaluate membership and register again.
        if (inService && getChannel() == null) {
            inService = false;
            serviceStarted = false;
            return false;
        }
        if (getChannel() == null) {
            return false;
        }
        if (!inService) {
            CallGroup list = this.parent.getCallList();
            if (list != null) {
                // Computed only while not in service; once true it stays until the channel is gone
                // or the map empties.
                inService = list.hasDistinctPeers(findUserNumber());
            }
        }
        if (!inService) {
            return false;
        }
        if (!serviceStarted) {
            AsteriskChannel channel = getChannel();
            if (channel != null) {
                // Without a primary link, registration waits for a later call.
                if (primaryLink != null) {
                    serviceStarted = true;
                    channel.notifyFlagChanged(true);
                }
            }
        }
        return inService;
    }

    /**
     * Needs exactly one active feature and exactly four channels: a local-one, a local-two and two
     * live non-Zap peers. Extra live peers overwrite peerTwo.
     */
    protected boolean isConferenceShape() {
        if (parent.features.countActive() != 1) {
            return false;
        }
        if (channelsByKey.size() != 4) {
            return false;
        }
        AsteriskChannel localOne = null;
        AsteriskChannel localTwo = null;
        AsteriskChannel peerOne = null;
        AsteriskChannel peerTwo = null;
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel.getChannelInfo().isLocalOne()) {
                localOne = channel;
                continue;
            }
            if (channel.getChannelInfo().isLocalTwo()) {
                localTwo = channel;
                continue;
            }
            if (channel.getChannelInfo().isZap()) {
                continue;
            }
            if (channel.isActiveExternal()) {
                if (peerOne == null) {
                    peerOne = channel;
                } else {
                    peerTwo = channel;
                }
            }
        }
        if (localOne != null && localTwo != null && peerOne != null && peerOne != null && peerTwo != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDead() {
        // A leg with no channels counts as dead, whatever the channel states.
        return channelsByKey.size() == 0;
    }

    /**
     * Three checks in order. First, a connected channel with an order whose link is also in this
     * leg. Second, a main channel linked to a channel of this leg: its state decides. Otherwise
     * (a main channel bridged to another leg's channel, or none) the result is isSilent.
     */
    protected boolean isTransferring() {
        AsteriskChannel channel = findConnectedChannel();
        if (channel != null) {
            if (channel.getChannelInfo().hasOrder()) {
                AsteriskChannel other = channel.getLinkedChannel();
                if (other != null && channelsByKey.containsKey(other.getChannelKey())) {
                    return true;
                }
            }
        }
        channel = getChannel();
        if (channel != null) {
            channel = channel.getLinkedChannel();
            if (channel != null) {
                if (channelsByKey.containsKey(channel.getChannelKey())) {
                    return channel.isUp();
                }
            }
        }
        return isSilent();
    }

    protected boolean isSilent() {
        AsteriskChannel channel = getChannel();
        if (channel == null) {
            return false;
        }
        // Hash-local channels never count as silent.
        if (channel.getChannelInfo().isHashLocalAny()) {
            return false;
        }
        return parent.isEstablished();
    }

    @Override
    public boolean isHeld() {
        return getDirection(this) == ConnectionDirection.INBOUND;
    }

    /**
     * Once set, answered stays true. An answered target or a completed KE task sets it.
     */
    protected boolean isAnswered() {
        if (answered) {
            return true;
        }
        if (target.isAnswered() || isForwarded()) {
            markAnswered(true);
        }
        return answered;
    }

    private boolean isForwarded() {
        CallTask task = parent.features.getKEBuilder();
        if (task == null) {
            return false;
        }
        return (task.isCompleted());
    }

    /**
     * A Ho builder rules bridging out. Otherwise a simple call, a conference shape or more than
     * one active channel allows it.
     */
    protected boolean isBridgeable() {
        if (parent.features.getHoBuilder() != null) {
            return false;
        }
        if (isSimpleCall()) {
            return true;	//simple call
        }
        if (isConferenceShape()) {
            return true;	//conference shape
        }
        if (getActiveChannels().size() > 1) {
            return true;
        }
        return false;
    }

    public boolean tryAnswer() {
        // Reuses the last channel while it is still alive, so repeated calls act on the same
        // channel.
        if (lastChannel != null && !lastChannel.isDead()
                && lastChannel.isActiveExternal()) {
            return lastChannel.isMuted();
        }
        AsteriskChannel channel = getChannel();
        if (channel != null) {
            lastChannel = channel;
            // An in-service leg (a barge room member) gets its channel muted.
            if (isConnected()) {
                channel.setMuted(true);
                return true;
            }
            return channel.isMuted();
        }
        return false;
    }

    protected boolean hasPendingTimeout() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel.isPending()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires no Ho or queue builder, at most one active feature and participant, no held
     * channel, and marked participants.
     */
    protected boolean isSimpleCall() {
        if (parent.features.getHoBuilder() != null) {
            return false;
        }
        if (parent.features.getQueueBuilder() != null) {
            return false;	//no queues
        }
        if (parent.features.countActive() > 1) {
            return false;
        }
        if (parent.countParticipants() > 1) {
            return false;
        }
        if (isActive()) {
            return false;
        }
        if (parent.getParticipants().hasGlobalChannel()) {
            return true;
        }
        return false;
    }

    /**
     * Sets the listener to use for presence.
     *
     * @param link the listener to set
     */
    @Override
    public void attachListener(PresenceSink link) {
        // Re-attaching the current link does nothing, so it cannot displace the secondary.
        if (this.primaryLink == link) {
            return;
        }
        // Only a CallListBuilder is kept as the fallback; any other previous link is dropped.
        if (this.primaryLink instanceof CallListBuilder) {
            this.secondaryLink = this.primaryLink;
        }
        this.primaryLink = link;
    }

    /**
     * Attaches the builder for the hub extension of the call list.
     *
     * @param builders
     */
    @Override
    public void attachEvent(CallBuilders builders) {
        // Without a call list the listener stays unchanged. The hub extension must carry the
        // eight-character prefix.
        CallGroup list = parent.getCallList();
        if (list == null) {
            return;
        }
        OriginalNumberExtension number = list.hub;
        String prefix = stripPrefix(number.extension);
        attachListener(builders.getBuilder(ServerExtension.intern(number.server, prefix)));
    }

    /**
     * Only ever sets the flag; false is ignored, so answered is sticky.
     */
    private void markAnswered(boolean value) {
        if (value) {
            this.answered = true;
        }
    }

    /**
     * Several getters have side effects. isAnswered may latch answered, tryAnswer (the muted flag)
     * may mute and remember the channel, and getLineMode may register the session.
     */
    @Override
    public void fillEntry(AsteriskChannel channel, CallConnection instance) {
        instance.callDirection = getDirection(channel, this.getStore());
        instance.intercom = isAnswered();
        instance.link = this.getTarget();
        instance.muted = this.tryAnswer();
        instance.setName(getDisplayName(channel));
        instance.order = getOrder();
        instance.recordingState = getLinkType(channel);
        instance.connectionState = computeStatus(channel);
        instance.connectionType = getLineMode(channel);
        instance.creationTime = getCreationTime();
        instance.hasPrimaryChannel = this.getChannel() != null;
        if (parent != null) {
            parent.applyMetadata(instance);
        }
    }

    @Override
    public void handleRing(AsteriskChannel channel) {
        markAnswered(channel.isCallerAnswered());
    }

    @Override
    public int getPriority() {
        // 0 means no user number was found. It is logged and asserted but still returned.
        int result = findUserNumber();
        if (result == 0) {
            Log.logSevere("unable to find user number");
            assert false : "unable to find user number";
        }
        return result;
    }

    @Override
    public void onItemsChanged(List list) {
        // Clearing inService on an empty leg makes isConnected recompute membership later.
        if (channelsByKey.size() == 0) {
            inService = false;
            serviceStarted = false;
        }
    }

    /**
     * Takes the first non-zero number from a live, non-zombie channel. Otherwise it uses the peer
     * behind a local link. Returns 0 when neither has one.
     */
    private int findUserNumber() {
        for (AsteriskChannel channel : (Collection<AsteriskChannel>) channelsByKey.values()) {
            if (channel.isDead()) {
                continue;
            }
            if (channel.getChannelInfo().isZombieChannel()) {
                continue;
            }
            final int result = channel.computeUserNumber();
            if (result != 0) {
                return result;
            }
        }
        AsteriskChannel channel = getChannel();
        if (channel != null) {
            channel = channel.getLinkedChannel();
            if (channel != null && channel.isLocal()) {
                channel = channel.getLocalPeer();
                if (channel != null) {
                    final int result = channel.computeUserNumber();
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The entry is created on the call menu address (ChannelNumberResolver.callMenuUrl) and named
     * from the configured call menu title.
     */
    public static CallConnection createEvent(CallSession session) {
        CallConnection instance = new CallConnection(session.getOwner().getDirectory().callMenuUrl());
        instance.setName(Config.CALL_MENU_TITLE.getValue());
        return instance;
    }

    /**
     * Any channel's own routing entry wins. Otherwise it walks from the main channel through
     * ordered local links to their peers, up to five hops.
     */
    @Override
    public RoutingEntry getRoute() {
        RoutingEntry result = null;
        for (AsteriskChannel next : (Collection<AsteriskChannel>) channelsByKey.values()) {
            result = next.getRoutingEntry();
            if (result != null) {
                return result;
            }
        }
        AsteriskChannel channel = getChannel();
        for (int xc = 0; xc < 5; xc++) {
            if (channel == null) {
                return null;
            }
            result = channel.getRoutingEntry();
            if (result != null) {
                return result;
            }
            AsteriskChannel link = channel.getLinkedChannel();
            if (link == null) {
                return null;
            }
            // Only links flagged with an order are followed; any other link ends the walk.
            if (!link.getChannelInfo().hasOrder()) {
                return null;
            }
            channel = link.getLocalPeer();
        }
        return null;
    }

    @Override
    public boolean isReady() {
        AsteriskChannel channel = getChannel();
        if (channel == null) {
            return false;
        }
        // Only extension targets can be ready; for them, readiness is the channel's blocking
        // state.
        if (getStore().isExtension()) {
            return channel.isBlocking();
        }
        return false;
    }
    
}
