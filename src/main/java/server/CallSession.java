/*
 * Models one call as a set of Asterisk channels in `participants`, backed by the call legs in
 * `features` and registered with the manager's bridge table. Channels enter through
 * addParticipant, updateParticipant and mergeFrom, and leave through dropParticipant. Client
 * events go through handleEvent to the addressed channel or to the channel bridged to it. sync
 * turns the state into a CallInfo snapshot, or a CallDeadEvent once dead, and sends it to the
 * media session's sink and to dispatch. buildCallInfo has to run distribute, linkLegs and
 * updateBuilders in that order before it reads the connections.
 */
package server;

import java.util.LinkedList;
import java.util.List;

public class CallSession extends StackedTask {
	/**
	 * Built with this session so the builders can reach the call; buildCallInfo, the event
	 * handlers and mergeFrom all go through it.
	 */
	public CallBuilders features = new CallBuilders(this);
	final VersionedId route;
	private final CallManager callManager;
	private final ChannelRegistry participants = new ChannelRegistry(this);
	private long created;
	/**
	 * Starts at creation time; addParticipant can move it back to the earliest channel creation
	 * time, and touchLastActive moves it to now.
	 */
	private long lastActive;
	MessagePriority priority;
	private Selection observer;
	ConferenceType state = ConferenceType.NORMAL;
	private MediaSession mediaSession;
	private boolean suspended;
	private boolean forcedEnd;
	private String headerOne;
	private String headerTwo;
	private String headerThree;
	private String headerFour;
	private ClientUser clientUser;

	protected CallSession(Context context, CallManager callManager, VersionedId route) {
		super(context);
		this.callManager = callManager;
		this.route = route;
		created = VersionStamp.now();
		lastActive = VersionStamp.now();
	}

	public void addParticipant(AsteriskChannel channel) {
		if (channel.isDead()) return;
		if (participants.containsId(channel.getChannelKey())) return;
		// While fewer than two channels are active and no HoBuilder exists, lastActive is
		// backdated to the older of the call's and the channel's creation time. For example,
		// created 500 and a channel created at 300 give 300.
		if (countParticipants() < 2) {
			if (features.getHoBuilder() == null) {
				lastActive = Math.min(created, channel.getDateOfCreation());
			}
		}

		participants.addChannel(channel);
		callManager.bridges.registerCall(this, channel);
		// Uses the registry size rather than the active count, so detachAll runs just as the
		// second channel of any kind arrives.
		if (participants.size() == 2) {
			participants.detachAll();
		}
		onDeadChanged();
	}

	public void writeDebug(IndentedWriter writer) {
		writer.println("CALL:" + route);
		writer.increaseIndent();
		participants.printTo(writer);
		features.printBuilders(writer);
		// Building the info here has the same side effects as in sync: it resets `state`, links
		// legs and runs RequestHandler.dispatch, so a debug dump also changes builder state.
		CallInfo callInfo = buildCallInfo();
		writeInfo(writer, callInfo);
		writer.decreaseIndent();
	}

	/**
	 * Prints nothing when buildCallInfo returned null because dispatch rejected the info. A
	 * connection without an address prints a null address.
	 */
	private void writeInfo(IndentedWriter writer, CallInfo callInfo) {
		if (callInfo != null) {
			writer.print("INFO (EVENT):");
			writer.printPair("type", state);
			writer.printPair("created", created);
			writer.printPair("priority", priority);
			writer.println();
			for (CallConnection m : callInfo.connections) {
				writer.printPair("address", m.address != null ? m.address.extension : null);
				writer.printPair("type", m.connectionType);
				writer.printPair("state", m.connectionState);
				writer.printPair("recordingState", m.recordingState);
				writer.printPair("link", m.link);
				writer.printPair("name", m.getName());
				writer.printPair("order", m.order);
				writer.printPair("isMuted", m.muted);
				writer.printPair("intercom", m.intercom);
				writer.printPair("direction", m.callDirection);
				writer.println();
			}
		}
	}

	public CallGroup getCallList() {
		return participants.getPrimaryDevice();
	}

	public String describeParticipant(Target target) {
		return participants.findNameFor(target);
	}

	public ChannelRegistry getParticipants() {
		return participants;
	}

	public long getLastActive() {
		return lastActive;
	}

	@Override
	public VersionedId getPayload() {
		return route;
	}

	public void mergeFrom(CallSession otherCall) {
		// The media session moves over and is cleared on the other call, so only one call holds
		// it. The other call's creation time is adopted with it.
		if (otherCall.mediaSession != null) {
			mediaSession = otherCall.mediaSession;
			otherCall.mediaSession = null;
			created = otherCall.created;
		} else {
			// Without a media session to take, the earlier creation time wins. For example, 200
			// and 100 give 100.
			created = Math.min(created, otherCall.created);
		}
		participants.mergeFrom(otherCall.participants);
		features.copyFrom(otherCall.features);
		// Overwritten every time, even with null.
		clientUser = otherCall.clientUser;
		// The four header fields are copied as one group, and only when this call has none yet, so
		// the two calls' headers are never mixed.
		if (headerOne == null) {
			headerOne = otherCall.headerOne;
			headerTwo = otherCall.headerTwo;
			headerThree = otherCall.headerThree;
			headerFour = otherCall.headerFour;
		}

		onDeadChanged();
	}

	public CallInfo buildCallInfo() {
		// Reset before the builders run so that each snapshot starts from NORMAL and only changes
		// that the builders make in this pass are reported.
		state = ConferenceType.NORMAL;
		features.distribute();
		linkLegs();
		features.updateBuilders();
		CallInfo callInfo = new CallInfo(route);
		callInfo.hostId = getServer();
		callInfo.primaryTarget = getPrimaryAddress();
		callInfo.priority = priority;
		callInfo.created = created;
		List connections = new LinkedList();
		features.distributeList(connections);
		// Read only after distributeList, so any state change made while the connection list is
		// filled is included.
		callInfo.state = state;
		callInfo.connections = (CallConnection[]) connections.toArray(new CallConnection[connections.size()]);
		// Returns null when dispatch refuses the info; sync then publishes nothing for this round.
		return RequestHandler.dispatch(this, callInfo) ? callInfo : null;
	}

	/**
	 * The leg of each channel listens to the leg of its related channel (the one it is linked with,
	 * as the Link/Bridge events left them, or while ringing the one it dials or is dialed by, as the
	 * Dial event named them), so each leg's connection links to the other's address.
	 */
	private void linkLegs() {
		for (AsteriskChannel channel : participants) {
			CallLeg leg = channel.getConnectionBuilder();
			AsteriskChannel linked = channel.getRelatedChannel();
			// a Local channel passes the call on: the party is the one its other half is related to
			if (linked != null && linked.getLocalPeer() != null)
				linked = linked.getLocalPeer().getRelatedChannel();
			CallLeg other = linked == null ? null : linked.getConnectionBuilder();
			// Skips channels without a leg and never makes a leg listen to itself, as when both
			// channels resolve to the same builder.
			if (leg != null && other != null && other != leg)
				leg.attachListener(other);
		}
	}

	private Target getPrimaryAddress() {
		return participants.findBestAddress();
	}

	/**
	 * Filled lazily from the queue builder's source. It stays null while there is no queue
	 * builder, and the lookup runs again on the next call.
	 */
	public MediaSession getMediaSession() {
		if (mediaSession == null) {
			ContactNode queueNode = features.getQueueBuilder();
			if (queueNode != null) {
				mediaSession = queueNode.getSource();
			}
		}
		return mediaSession;
	}

	/**
	 * Chooses the handler by the event's factory type. It returns false only for types it does not
	 * know; every known type is reported as handled, even when no channel matches.
	 */
	public boolean handleEvent(ActionTarget ev) {
		if (ev.hasSameFactory(ServerRegistry.TYPE_AnswerEvent)) {
			return handleAnswer((AnswerEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_DialEvent)) {
			return handleDial((DialEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_TransferStartEvent)) {
			return handleTransferStart((TransferStartEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_TransferRetargetEvent)) {
			return handleRetarget((RetargetEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_TransferRedirectEvent)) {
			return handleRedirect((RedirectEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_JoinEvent)) {
			return handleJoin((JoinEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_TransferAddressEvent)) {
			return handleAddressUpdate((AddressEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_LeaveEvent)) {
			return handleLeave((LeaveEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_ForwardEvent)) {
			return handleForward((ForwardEvent) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_RenameEvent)) {
			return handleRename((TransferParkExternalAction) ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_MuteEvent)){
			return handleMute((MuteEvent)ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_HoldEvent)){
			return handleHold((HoldEvent)ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_CallRedirectState)) {
			return handleRedirectState((RedirectStateEvent)ev);
		} else if (ev.hasSameFactory(ServerRegistry.TYPE_DigitsEvent)) {
			return handleDigits((DigitsEvent)ev);
		}
		return false;
	}

	/**
	 * This and the next three handlers act on the addressed channel itself, passing its leg where
	 * the channel needs one. An address with no participant is still reported as handled.
	 */
	private boolean handleRedirectState(RedirectStateEvent event) {
		CallLeg callLeg = features.getBuilder(event.address);
		AsteriskChannel channel = findParticipant(event.address);
		if (channel != null) {
			return channel.handleRedirectState(event, callLeg);
		}
		return true;
	}

	private boolean handleDigits(DigitsEvent event) {
		CallLeg callLeg = features.getBuilder(event.address);
		AsteriskChannel channel = findParticipant(event.address);
		if (channel != null) {
			return channel.handleDigits(event);
		}
		return true;
	}

	private boolean handleHold(HoldEvent event) {
		CallLeg callLeg = features.getBuilder(event.address);
		AsteriskChannel channel = findParticipant(event.address);
		if (channel != null){
			return channel.handleHold(event, callLeg);
		}
		return true;
	}

	private boolean handleMute(MuteEvent event) {
		CallLeg callLeg = features.getBuilder(event.address);
		AsteriskChannel channel = findParticipant(event.address);
		if (channel != null){
			return channel.handleMuteCommand(event.mute, callLeg);
		}
		return true;
	}

	/**
	 * When no participant matches the address, falls back to findChannelFor, so the channel hung
	 * up may be the one bridged to the addressed leg.
	 */
	private boolean handleAnswer(AnswerEvent event) {
		AsteriskChannel channel = findParticipant(event.address);
		if (channel == null) {
			channel = findChannelFor(event);
		}
		if (channel != null) {
			channel.hangUp();
		}
		return true;
	}

	private boolean handleDial(DialEvent event) {
		CallLeg callLeg = features.getBuilder(event.address);
		AsteriskChannel channel = findParticipant(event.address);
		if (channel != null) {
			channel.handleRecordingCommand(event, callLeg);
		}
		return true;
	}

	/**
	 * The transfer handlers below use findChannelFor, so they act on the channel across the bridge
	 * from the addressed leg, or on the channel of the event's link.
	 */
	private boolean handleTransferStart(TransferStartEvent event) {
		AsteriskChannel channel = findChannelFor(event);
		if (channel != null) {
			channel.transferToExtension(event.target, event.toVoicemail, event.target.intercom);
		}
		return true;
	}

	private boolean handleRetarget(RetargetEvent event) {
		AsteriskChannel channel = findChannelFor(event);
		if (channel != null) {
			channel.transferToInternal(event.target);
		}
		return true;
	}

	private boolean handleRedirect(RedirectEvent event) {
		AsteriskChannel channel = findChannelFor(event);
		if (channel != null) {
			channel.transferToHold(event.target);
		}
		return true;
	}

	private boolean handleJoin(JoinEvent event) {
		AsteriskChannel channel = findChannelFor(event);
		if (channel != null) {
			channel.transferToJid(event.user);
			// After the transfer, the agent builder for the joining user is looked up or created
			// so the next snapshot includes that user.
			ClientUser agent = getOwner().getRouter().getUser(event.user);
			features.getOrCreateAgentBuilder(agent);
		}
		return true;
	}

	private boolean handleAddressUpdate(AddressEvent p) {
		AsteriskChannel channel = findChannelFor(p);
		if (channel != null) {
			// The hold flag chooses between parking the call at the target extension and dialing
			// it directly.
			if (p.hold) channel.transferToHold(p.target.extension); else channel.dialInternal(p.target.extension, false);
		}
		return true;
	}

	private boolean handleLeave(LeaveEvent event) {
		AsteriskChannel channel = findChannelFor(event);
		if (channel != null) {
			channel.handleLeave(event.user);
			ClientUser agent = getOwner().getRouter().getUser(event.user);
			features.getOrCreateAgentBuilder(agent);
		}
		return true;
	}

	/**
	 * Tries, in order, the channel bridged to the addressed leg's channel, then the channel of the
	 * leg named by event.link. If the addressed leg exists but has no bridged channel, the link is
	 * still tried; without a link the result is null.
	 */
	private AsteriskChannel findChannelFor(ActionTarget event) {
		CallLeg callLeg = features.getBuilder(event.address);
		if (callLeg != null) {
			AsteriskChannel channel = callLeg.getChannel();
			if (channel != null) {
				AsteriskChannel bridged = channel.getLinkedChannel();
				if (bridged != null) return bridged;
			}
		}
		if (event.link == null) return null;
		CallLeg peerLeg = features.getBuilder(event.link);
		if (peerLeg == null) return null;
		return peerLeg.getChannel();
	}

	/**
	 * The registry is searched by address only when no leg matches. A leg that exists but has no
	 * channel gives null without that search.
	 */
	public AsteriskChannel findParticipant(Target sip) {
		CallLeg callLeg = features.getBuilder(sip);
		if (callLeg != null) {
			AsteriskChannel channel = callLeg.getChannel();
			if (channel != null) return channel;
		} else {
			// Fallback for addresses that no builder knows.
			AsteriskChannel channel = participants.findChannelByAddress(sip);
			if (channel != null) return channel;
		}
		return null;
	}

	private boolean handleForward(ForwardEvent event) {
		AsteriskChannel channel = findChannelFor(event);
		if (channel != null) {
			channel.dialInternalAlt(event.extension, false);
		}
		return true;
	}

	private boolean handleRename(TransferParkExternalAction event) {
		AsteriskChannel channel = findChannelFor(event);
		if (channel != null) {
			channel.transferToInternalAlt(event.value);
		}
		return true;
	}

	@Override
	public void onDeadChanged() {
		super.onDeadChanged();
	}

	/**
	 * Requires a non-null channel. A dead channel is removed and unregistered without
	 * notification. A live one is added if missing and registered again either way.
	 */
	public void updateParticipant(AsteriskChannel channel) {
		assert channel != null;
		if (channel.isDead()) {
			participants.removeChannel(channel);
			callManager.bridges.unregisterCall(this, channel, false);
		} else {
			if (participants.containsId(channel.getChannelKey())) {
				callManager.bridges.registerCall(this, channel);
			} else {
				participants.addChannel(channel);
				callManager.bridges.registerCall(this, channel);
			}
		}
		// Runs for dead channels too, so the channel keeps this call as its recorder if it had
		// none.
		if (channel.getRecorder() == null) {
			channel.setRecorder(this);
		}
		onDeadChanged();
	}

	/**
	 * A Local channel is paired with its peer, taken from the channel or else from the resolver,
	 * and the peer is dropped afterwards too. This passes the removal across both halves.
	 */
	public void dropParticipant(AsteriskChannel channel) {
		AsteriskChannel other = null;
		if (channel.isLocal()) {
			other = channel.getLocalPeer();
			if (other == null) {
				other = getOwner().getResolver().findPeer(channel);
			}
		}
		// Only a channel that is still live causes a notification to the bridges and builders; a
		// dead one is removed silently.
		boolean notify = !channel.isDead();
		participants.removeChannel(channel);
		callManager.bridges.unregisterCall(this, channel, notify);
		if (notify) {
			features.notifyChannel(channel);
		}
		onDeadChanged();
		channel.detach();
		// Recurses into the peer only while the peer still has a recorder.
		if (other != null) {
			if (other.getRecorder() != null) {
				dropParticipant(other);
			}
		} else if (channel.isDead()) {
			// A dead channel without a peer is also removed from the resolver.
			getOwner().getResolver().remove(channel);
		}
	}

	public void endLocally() {
		features.clearAgentBuilder(true);
	}

	public void setObserver(Selection selection) {
		observer = selection;
	}

	/**
	 * The flag keeps sync from publishing the end event to the media sink, but the event is still
	 * dispatched.
	 */
	public void forceEnd() {
		forcedEnd = true;
		setDead(true);
	}

	/**
	 * Only dead = true is supported. The call is taken out of the bridge table, and the observer
	 * is unlinked from this call before the change is announced.
	 */
	@Override
	public void setDead(boolean dead) {
		assert dead;
		super.setDead(dead);
		if (dead) {
			callManager.bridges.removeCall(this);
			if (observer != null) {
				observer.setChannel((CallSession) null);
				observer = null;
			}
		}
		onDeadChanged();
	}

	@Override
	public void sync() {
		try {
			// The registry's policy is tried first; getMediaSession then falls back to the queue
			// builder's source if that gave nothing.
			ensureMediaSession();
			MediaSession media = getMediaSession();
			// Checked before `suspended`, so a suspended call still reports its end once.
			if (isDead()) {
				callManager.removeCall(this);
				CallDeadEvent endInfo = new CallDeadEvent(route);
				endInfo.hostId = getServer();
				// With no media session, or after forceEnd, only dispatch receives the end event.
				if (media != null && !forcedEnd) {
					media.getSink().publish(endInfo, this);
				}
				dispatch(endInfo);
				return;
			}
			// Once suspended, no further snapshots are built or sent.
			if (suspended) return;
			CallInfo info = buildCallInfo();
			if (info == null) return;
			if (media != null) {
				media.getSink().publish(info, this);
			}
			dispatch(info);
		} catch (Throwable x) {
			Log.logNumbered(0, x, "Exception during call sync");
		}
	}

	private void ensureMediaSession() {
		if (mediaSession != null) return;
		mediaSession = participants.getPolicy();
	}

	/**
	 * Reads the registry's announcement. The selection stored by setObserver is returned by
	 * getLocalObserver instead.
	 */
	public Selection getObserver() {
		return participants.getAnnouncement();
	}

	public int countParticipants() {
		return participants.countActive();
	}

	public boolean isEstablished() {
		return participants.hasMediaChannel();
	}

	public void onAttach(XmlElement restore) {
	}

	public boolean isRinging() {
		return participants.hasConferenceChannel();
	}

	public void touchLastActive() {
		lastActive = VersionStamp.now();
	}

	public ClientUser getClientUser() {
		return clientUser;
	}

	public void setClientUser(ClientUser clientUser) {
		this.clientUser = clientUser;
		onDeadChanged();
	}

	public Selection getLocalObserver() {
		return observer;
	}

	public boolean hasPendingParticipant() {
		for (AsteriskChannel channel : participants) {
			if (channel.isPending()) return true;
		}
		return false;
	}

	public void stopRecording() {
		for (AsteriskChannel channel : participants) {
			if (channel.isRecording()) {
				channel.requestStopRecording();
			}
		}
	}

	public AsteriskChannel getRecordingParticipant() {
		for (AsteriskChannel channel : participants) {
			if (channel.isRecording()) {
				return channel;
			}
		}
		return null;
	}

	/**
	 * One-way: only the first call changes the flag and fires onDeadChanged.
	 */
	public void suspend() {
		if (!suspended) {
			suspended = true;
			onDeadChanged();
		}
	}

	public boolean hasHeldParticipant() {
		for (AsteriskChannel channel : participants) {
			// Channels that are not up never count as held.
			if (!channel.isUp()) continue;
			if (channel.isHeldState()) return true;
		}
		return false;
	}

	public void touchCreated() {
		created = VersionStamp.now();
	}

	/**
	 * Applies the given details first, then the group variables of the channel whose key is built
	 * from the server and the status text. Their non-empty values override the first ones.
	 * Failures in the lookup are logged.
	 */
	public void handleDetails(ResourceState details) {
		copyDetails(details);
		try {
			if (details.hasStatusText()) {
				ChannelKey key = ChannelKey.create(getServer(), details.getStatusText());
				AsteriskChannel channel = getOwner().getResolver().findByKey(key);
				if (channel != null) {
					copyDetails(channel.groupVariables);
				}
			}
		} catch (Throwable x) {
			Log.logException(x);
		}
	}

	/**
	 * Empty values never overwrite a header, so repeated calls only fill in or replace with real
	 * text.
	 */
	private void copyDetails(ResourceState details) {
		if (!StringUtils.isEmpty(details.getNodeName())) {
			headerOne = details.getNodeName();
		}
		if (!StringUtils.isEmpty(details.getDomain())) {
			headerTwo = details.getDomain();
		}
		if (!StringUtils.isEmpty(details.getSubscriptionType())) {
			headerThree = details.getSubscriptionType();
		}
		if (!StringUtils.isEmpty(details.getResource())) {
			headerFour = details.getResource();
		}
	}

	/**
	 * Copies the four headers onto the connection as they are, including nulls.
	 */
	public void applyMetadata(CallConnection ca) {
		ca.uaeCompany = headerOne;
		ca.uaePerson = headerTwo;
		ca.uaeOpportunityAmount = headerThree;
		ca.uaeOpportunityName = headerFour;
	}

}
