package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PBX channel.
 */
public class AsteriskChannel {
	/**
	 * Last known address of zap channels, keyed by channel name. Filled in
	 * setAddress() and read back when a channel is renamed to a zap channel.
	 */
	private static Map channelExtensions = new HashMap<>();

	private CallGroup bargeRoom;

	private ChannelGroup group;

	/**
	 * Call session to which this channel contributes.
	 */
	private CallSession recorder;
	/**
	 * Call connection builder (call leg) notified about changes of this
	 * channel.
	 */
	private CallLeg connectionBuilder;

	private CallerId callerId;

	private CallerId initialCallerId;

	private CallerId answeredCallerId;

	private RoutingEntry conferenceMember;

	private Selection selection;

	/**
	 * User number taken from the conference member; zero when the channel
	 * is not in a conference.
	 */
	private int userNumber;

	/**
	 * Date of channel creation.
	 */
	private long dateOfCreation;

	private String dialedQueue;

	private long dateOfRemoval;

	private boolean dead;

	private AsteriskChannel dialedChannel;

	private AsteriskChannel previousChannel;

	private AsteriskChannel dialingChannel;

	private ConnectionDirection state = ConnectionDirection.UNKNOWN;
	/**
	 * Applications stack of the channel.
	 */
	private final ExtensionHistory applicationStack;

	private HangupSettings hangupCause;

	private String hangupCauseText;

	/**
	 * Call was put on hold.
	 */
	private boolean held;

	/**
	 * The key of this channel.
	 */
	private final ChannelKey channelKey;

	/**
	 * Handler that tracks the channel this channel is linked with.
	 * Set up in constructor, replaced only when taking over another channel.
	 */
	private ChannelLinkState linkHandler;

	/**
	 * Call monitoring is running. Set when monitor start is signalled,
	 * cleared when it stops.
	 */
	private boolean started;

	/**
	 * Time when monitoring was last started.
	 */
	private long startedAt;

	/**
	 * Length of the last monitored period in milliseconds, set when
	 * monitoring stops.
	 */
	private long elapsedMillis;

	private boolean suppressed;

	/** Channel name. */
	private ChannelName profile;

	/** Application entry of the park, valid while monitoring is running. */
	private ExtensionHistoryEntry parkedAt;

	/**
	 * Call center information attached to this channel.
	 */
	private MediaSession queueEntry;

	/**
	 * Last known address of the channel.
	 */
	private Target address;

	/**
	 * Show channel check was already requested.
	 */
	private boolean requested = false;

	private final Context context;

	private final ChannelStateHistory stateHistory;

	public final ResourceState groupVariables = new ResourceState();

	private boolean blocking;

	private ServiceAction recordingAction;

	private boolean pendingFlag;

	/**
	 * Muted in a barge room, or listening only (spy room).
	 */
	private boolean muted;

	private boolean listening;

	/**
	 * hangUp was called; the channel is kept in its call until it is gone.
	 */
	private boolean hangupRequested;

	/**
	 * Name of the component session of the owner extension, if any.
	 */
	private String componentName;

	/**
	 * Channel variables read from the PBX, by name.
	 */
	private final Map variables = new HashMap();

	/**
	 * Dump channel meta data to XML.
	 */
	public void writeAttributes(XmlElement result) {
		if (bargeRoom != null) {
			bargeRoom.handleEvent(result.addChildElement("bargeRoom"));
		}
		if (recorder != null) {
			recorder.onAttach(result.addChildElement("call"));
		}
		if (connectionBuilder != null) {
			connectionBuilder
					.applyUpdate(result.addChildElement("callConnectionBuilder"));
		}
		result.setCallerId("callerId", callerId);
		if (conferenceMember != null) {
			conferenceMember.writeTo(result
					.addChildElement("conferenceMember"));
		}
		result.setInt("userNumber", userNumber);
		result.addAttribute("dateOfCreation", DateUtils.format(dateOfCreation));
		result.addAttribute("dateOfRemoval", DateUtils.format(dateOfRemoval));
		result.setBoolean("dead", dead);
		result.addAttribute("dialedChannel", dialedChannel == null ? "null"
				: dialedChannel.getProfile().toString());
		result.addAttribute("dialingChannel", dialingChannel == null ? "null"
				: dialingChannel.getProfile().toString());
		result.addAttribute("hangupCause", hangupCause == null ? "null"
				: hangupCause.toString());
		result.addAttribute("hangupCauseText",
				hangupCauseText == null ? "null" : hangupCauseText.toString());
	}

	/**
	 * Construct new call abstraction.
	 */
	AsteriskChannel(Context context, ChannelName profile, ChannelKey channelKey,
			long creationDate) {
		this.context = context;
		// The assertion runs only with assertions enabled. profile must not be null either,
		// because it is dereferenced below.
		assert channelKey != null : "Parameters passed to PBXChannel() must not be null.";
		this.profile = profile;
		this.channelKey = channelKey;
		setCreationDate(creationDate);
		this.applicationStack = new ExtensionHistory();
		this.stateHistory = new ChannelStateHistory();
		this.linkHandler = new ChannelLinkState();
		if (profile.isHashLocalTwo()) {
			ComponentSession component = getSession()
					.getManager().findHandle(
							profile.getNeoagentEndpoint());
			if (component != null)
				componentName = component.getComponentName();
		}
		// The constructor notifies once, which also derives the first address.
		notifyChanged();
	}

	/**
	 * Called from outgoing perspective. Sets a channel we are dialing to.
	 */
	void setDialedChannel(long time, AsteriskChannel channel2, String calleeNumber) {
		// A callee of "<unknown>" leaves the blocking flag as it was.
		if (!StringUtils.equals("<unknown>", calleeNumber)) {
			blocking = StringUtils.isBlockedNumber(calleeNumber);
		}
		AsteriskChannel oldCallee = this.dialedChannel;
		// previousChannel follows every call, even when the callee is unchanged.
		dialedChannel = previousChannel = channel2;
		// Direction, the dialing reference and notification change only when the callee differs.
		// Dialed and dialing are kept mutually exclusive.
		if (!ObjectUtils.equals(dialedChannel, oldCallee)) {
			pushGroupVariables();
			state = ConnectionDirection.OUTBOUND;
			dialingChannel = null;
			notifyChanged();
		}
	}

	/**
	 * Called from incoming perspective. Lets this call learn it is dialed
	 * by another channel.
	 */
	void setDialingChannel(long time, AsteriskChannel channel) {
		// Becoming dialed clears the dialed reference, so a channel is never both dialing and
		// dialed.
		if (!ObjectUtils.equals(dialingChannel, channel)) {
			state = ConnectionDirection.INBOUND;
			dialingChannel = channel;
			dialedChannel = null;
			pushGroupVariables();
			notifyChanged();
		}
	}

	/**
	 * Link to another channel.
	 * 
	 * @param time
	 *            timestamp of change.
	 * @param channel2
	 *            another channel we link to.
	 */
	void linkTo(long time, AsteriskChannel channel2) {
		// Without a call record yet, linking restarts the creation time.
		if (recorder == null || recorder.getMediaSession() == null) {
			dateOfCreation = VersionStamp.now();
		}
		// This reads whether the channel was linked before this link, so the component name
		// survives only the first link.
		if (isLinked()) {
			componentName = null;
		}
		// Links are cleared and listeners notified only when the handler reports a change.
		if (linkHandler.link(time, channel2)) {
			dialedChannel = null;
			dialingChannel = null;
			pushGroupVariables();
			notifyChanged();
		}
	}

	/**
	 * Undo effects of the link-to operation of our channel to the
	 * other one.
	 */
	void unlinkFrom(long time, AsteriskChannel channel2) {
		// The direction is reset on every unlink, whether or not the handler changes anything.
		state = ConnectionDirection.UNKNOWN;
		linkHandler.unlink(time, channel2);
		if (connectionBuilder != null && profile.isLocal()) {
			// Local channels with a leg lose their address here, and it is derived again by the
			// notification below.
			address = null;
			connectionBuilder.handleJoin(this); // This is only done for
																					// local channels.
		}
		notifyChanged();
	}

	/**
	 * Return Target object from given extension.
	 */
	private Target toAddress(ServerExtension user) {
		if (user == null)
			return null;
		// An extension known to the directory is returned as it is. Anything else is wrapped as an
		// inbound extension rule.
		if (getContext().getScheduler().get(user) != null)
			return user;
		return new ExtensionRule(getContext().getDirectory().resolveNumber(
				getContext().getLocation(), CallDirection.fromAsterisk, user.extension));
	}

	/** Drop the call session and call leg references. */
	public void detach() {
		recorder = null;
		connectionBuilder = null;
	}

	/**
	 * Take over caller ids, link handler and call session from 'other'
	 * channel.
	 */
	private void takeOver(AsteriskChannel other) {
		// The caller id is taken through getCallerId, so it may be the caller id of the user
		// behind the other channel's address rather than the raw one.
		setCallerId(other.getCallerId());
		this.initialCallerId = other.initialCallerId;
		// After this line both channels share the same link handler instance, so a link change on
		// one is seen by the other.
		this.linkHandler = other.linkHandler;
		CallSession theirRec = other.getRecorder();
		if (theirRec != null) {
			theirRec.addParticipant(this);
			theirRec.onDeadChanged();
		}
	}

	/**
	 * Collect builders of call addresses as seen by this channel: address,
	 * device extension, profile extensions, caller address and the
	 * targets of the applications stack.
	 */
	public void fillBuilders(CallBuilders result) {
		// The channel's own addresses are added with true, and targets from the applications stack
		// with false.
		result.add(address, true);
		result.add(getDeviceExtension(), true);
		result.add(toAddress(profile.getLocalEndpoint()), true);
		result.add(toAddress(profile.getNeoagentEndpoint()), true);
		result.add(getCallerAddress(), true);
		if (applicationStack != null) {
			for (ExtensionHistoryEntry entry : (List<ExtensionHistoryEntry>) applicationStack.getEntries())
				if (entry.extension != null)
					result.add(entry.extension, false);
		}
	}

	/*
	 * Reaction to events from the connection builder.
	 */
	/**
	 * Redirect facility pass-through to another extension.
	 * 
	 * @param state
	 * @param connectionBuilder
	 */
	public boolean handleRedirectState(RedirectStateEvent state,
			CallLeg connectionBuilder) {
		if (recorder != null) {
			recorder.stopRecording();
		}
		ClientUser from = getContext().getRouter().getUser(
				state.fromAddress);
		ClientUser to = getContext().getRouter().getUser(
				state.bargeTarget);
		String fromNumber = state.address.extension;

		if (recorder != null && to != null) {
			if (recorder.getCallList() != null)
				fromNumber = recorder.getCallList().hub.extension
						.substring(8);
			getSession().execute(
					new DialRequestHandler(this, fromNumber, to.getServerExtension(),
							from.getDeviceId()));
		}
		return true;
	}

	/**
	 * Called on DTMF digits. Stops recording and submits the digits.
	 */
	public boolean handleDigits(DigitsEvent event) {
		if (recorder != null) {
			recorder.stopRecording();
			getSession().execute(
					new ConferenceJoinHandler(this, event.conference));
		}
		return true;
	}

	/**
	 * Mute or unmute the channel.
	 * 
	 * @return <code>true</code> if action is implemented.
	 */
	public boolean handleMuteCommand(boolean mute, CallLeg connectionBuilder) {
		getSession().execute(
				new MuteCommand(this, connectionBuilder, mute));
		return true;
	}

	/**
	 * Put the partner to hold.
	 */
	public boolean handleHold(HoldEvent event, CallLeg builder) {
		getSession().execute(
				new MeetMeKickHandler(this, builder, event.target));
		return true;
	}

	/**
	 * Start, stop, pause or unpause recording.
	 * 
	 * @return <code>true</code> if action is implemented.
	 */
	public boolean handleRecordingCommand(DialEvent event,
			CallLeg connectionBuilder) {
		if ("on".equals(event.action)) {
			// "on" submits a start only when the channel is not recording yet.
			if (!isRecording())
				getSession().execute(
						new RecordingCommandStanza(this,
								ServiceAction.Start,
								CallUtils.buildChannelName(connectionBuilder),
								connectionBuilder));
		} else if ("off".equals(event.action)) {
			AsteriskChannel partner = recorder == null ? this : recorder
					.getRecordingParticipant();
			getSession().execute(
					new RecordingCommandStanza(partner,
							ServiceAction.Stop, null,
							partner.connectionBuilder));
		} else if ("pause".equals(event.action)) {
			assert false;
			getSession().execute(
					new RecordingCommandStanza(this,
							ServiceAction.Pause, null,
							connectionBuilder));
		} else if ("unpause".equals(event.action)) {
			assert false;
			getSession().execute(
					new RecordingCommandStanza(this,
							ServiceAction.Unpause, null,
							connectionBuilder));
		}
		return true;
	}

	/**
	 * Hang up the channel with normal cause.
	 */
	public boolean hangUp() {
		hangupRequested = true;
		getSession().execute(
				new ChannelHandler(this,
						ChannelHandler.AST_CAUSE_NORMAL));
		return true;
	}

	/** Transfer a call on given channel to hold. */
	public void transferToHold(String webExternalNumber) {
		// The number is prefixed with its own length in decimal. For example, "5551234" becomes
		// "75551234", and "" becomes "0".
		ExtensionChannelRequest xfer = new ExtensionChannelRequest(this,
				"xfer-to-hold", webExternalNumber.length() + webExternalNumber,
				1);
		getSession().execute(xfer);
	}

	/**
	 * Forward a call to specified extension, or to voicemail. When
	 * voicemail of the channel's own extension is requested while ringing,
	 * the channel is hung up instead.
	 *
	 * @param toVoicemail
	 *            if <code>true</code>, forward to specified extension
	 *            voicemail box.
	 * @param fromHud
	 *            if <code>true</code>, request is sent on behalf of hud
	 *            client.
	 * @return always <code>true</code>.
	 */
	public boolean transferToExtension(ServerExtension extension,
			boolean toVoicemail, boolean fromHud) {
		String type = null;

		String callee = null;

		if (toVoicemail) {
			// Sending a call to the voicemail of the channel's own extension while it still rings
			// hangs it up instead of transferring it.
			if (this.address != null
					&& StringUtils.equals(this.address.extension, extension.extension)) {
				if (getState() == ChannelStatus.RINGING || getState() == ChannelStatus.RING) {
					hangUp();
					return true;
				}
			}

			// This is the same voicemail prefix that dialInternal adds.
			callee = "*86" + extension.extension;
			type = "xfer-to-vm";
		} else {
			if (fromHud) {
				type = "hud-caller";
				ClientUser user = getSession().getManager()
						.getRouter()
						.getUserByIdent(
								extension);
				// An unknown user ends the call quietly. Nothing is submitted, and the method
				// still returns true.
				if (user == null)
					return true;
				callee = getSession().getManager()
						.getDirectory().deviceCode(user.getDeviceId(), true)
						+ extension.extension;
			} else {
				type = "internal";
				callee = extension.extension;
			}
		}

		ExtensionChannelRequest xfer = new ExtensionChannelRequest(this,
				type, callee, 1);
		getSession().execute(xfer);
		return true;
	}

	/**
	 * Forward a call to specified extension.
	 * 
	 * @param newAddress
	 *            string extension to send invite to.
	 * @return <code>true</code> call was accepted for processing.
	 */
	public boolean transferToInternal(String newAddress) {
		String callee = AppController.toAsterisk(newAddress);
		ExtensionChannelRequest xfer = new ExtensionChannelRequest(this,
				"internal", callee, 1);
		getSession().execute(xfer);
		return true;
	}

	/**
	 * Forward a call to the user of specified JID.
	 * 
	 * @param jid
	 *            Jabber JID to send invite to.
	 * @return <code>true</code> call was accepted for processing.
	 */
	public boolean transferToJid(Jid jid) {
		ClientUser user = getContext().getRouter().getUser(jid);
		if (user == null)
			return true;
		return transferToExtension(user.getServerExtension(), false, true);
	}

	/**
	 * Call an extension or target.
	 * 
	 * @param invited
	 *            raw string of what to call.
	 * @param toVoicemail
	 *            if <code>true</code>, the voicemail prefix is added.
	 * @return <code>true</code> call was accepted for processing.
	 */
	public boolean dialInternal(String invited, boolean toVoicemail) {
		String extension;
		if (toVoicemail) {
			extension = "*86" + invited;
		} else {
			extension = invited;
		}
		ExtensionChannelRequest xfer = new ExtensionChannelRequest(this,
				"internal", extension, 1);
		getSession().execute(xfer);
		return true;
	}

	/**
	 * Forward a call to the user of specified JID.
	 * 
	 * @param jid
	 *            Jabber JID to send invite to.
	 * @return <code>true</code> call was accepted for processing.
	 */
	public boolean transferToJidAlt(Jid jid) {
		ClientUser user = getContext().getRouter().getUser(jid);
		if (user == null)
			return true;
		return transferToExtension(user.getServerExtension(), false, true);
	}

	/**
	 * The user parks the call (TransferHoldToParkAction): the channel goes to the parking extension
	 * in the parking context (parking.conf's parkext and context).
	 * 
	 * @return <code>true</code> call was accepted for processing.
	 */
	public boolean handleLeave(Jid user) {
		ParkingService parking = getSession().getContext();
		getSession().execute(new ExtensionChannelRequest(this,
				parking.getParkingContext(), parking.getExtension().extension, 1));
		return true;
	}

	/**
	 * Call an extension or target.
	 * 
	 * @param invited
	 *            raw string of what to call.
	 * @param toVoicemail
	 *            if <code>true</code>, the voicemail prefix is added.
	 * @return <code>true</code> call was accepted for processing.
	 */
	public boolean dialInternalAlt(String invited, boolean toVoicemail) {
		String extension;
		if (toVoicemail) {
			extension = "*86" + invited;
		} else {
			extension = invited;
		}
		ExtensionChannelRequest xfer = new ExtensionChannelRequest(this,
				"internal", extension, 1);
		getSession().execute(xfer);
		return true;
	}

	/**
	 * Forward a call to specified extension.
	 * 
	 * @param newAddress
	 *            string extension to send invite to.
	 * @return <code>true</code> call was accepted for processing.
	 */
	public boolean transferToInternalAlt(String newAddress) {
		String callee = AppController.toAsterisk(newAddress);
		ExtensionChannelRequest xfer = new ExtensionChannelRequest(this,
				"internal", callee, 1);
		getSession().execute(xfer);
		return true;
	}

	/*
	 * High level interface.
	 */

	public void dump(IndentedWriter w) {
		w.print("Channel:");
		w.printField("id", channelKey);
		w.printField("name", profile);
		w.printField("UAE", Boolean.valueOf(isUnanswered()));
		w.printField("state", stateHistory.getState());
		w.printField("context", getContextName());
		w.printField("wasLinked", String.valueOf(linkHandler.isLinked()));
		w.printField("callerId", callerId);
		AsteriskChannel tmp = linkHandler.getChannel();
		w.printField("linkedChannel", tmp == null ? "null " : tmp.describe());
		w.printField("dateOfCreation", Long.valueOf(dateOfCreation));
		// A removal date of 0 means the channel has not been removed.
		w.printField("dateOfRemoval", dateOfRemoval == 0 ? "null" : (Object) Long
				.valueOf(dateOfRemoval));
		w.printField("dialedChannel", dialedChannel == null ? "null" : dialedChannel
				.describe());
		w.printField("dialingChannel", dialingChannel == null ? "null" : dialingChannel
				.describe());
		w.printField("hangupCause", hangupCause == null ? "null" : (Object) hangupCause);
		w.printField("hangupCauseText", hangupCauseText);
		w.printField("parkedAt", parkedAt == null ? "null" : (Object) parkedAt
				.extension);
		w.printField("conferenceMember", conferenceMember == null ? "null"
				: conferenceMember.getRoom().getRoomId() + "/"
						+ conferenceMember.getUserNumber());
		w.printField("queueEntryImpl", queueEntry == null ? "null" : queueEntry.getQueue()
				.getName()
				+ "/" + queueEntry.getChannel().channelKey);
		w.println();
		w.increaseIndent();
		w.println("address:" + getAddress());
		dumpFlags(w);
		applicationStack.dump(w);
		w.println("stateHistory:");
		stateHistory.onEvent(w);
		w.decreaseIndent();
	}

	private void dumpFlags(IndentedWriter w) {
		w.print("flags: ");
		if (isDead()) {
			w.print("dead, ");
		}
		if (isSuppressed())
			w.print("skip, ");
		if (isOffice())
			w.print("office, ");
		if (hasConference())
			w.print("conf, ");
		if (isInQueue())
			w.print("queue, ");
		if (profile.isChannelLocal())
			w.print("cLoclal, ");
		if (isChannelQueue())
			w.print("cQueue, ");
		if (profile.isParkedChannel())
			w.print("parked, ");
		if (isHolding())
			w.print("holding, ");
		if (isHeldForQueue())
			w.print("hold4Q, ");
		if (isXferToHoldChannel())
			w.print("holdWA, ");
		if (isLocal())
			w.print("local, ");
		if (isPvm())
			w.print("pvm, ");
		if (isUpvm())
			w.print("upvm, ");
		if (isUpvmOne())
			w.print("upvm1, ");
		if (isUpvmTwo())
			w.print("upvm2, ");
		if (isVoicemail())
			w.print("vm, ");
		w.println();
	}

	/**
	 * Add an entry to the applications stack.
	 * 
	 * @param value
	 *            the new entry.
	 */
	void addEntry(ExtensionHistoryEntry value) {
		if (applicationStack.add(value)) {
			notifyChanged();
		}
	}

	public ExtensionHistoryEntry getSessionEntry() {
		return applicationStack.findSessionEntry();
	}

	/**
	 * We have two getters for address. This one returns the stored
	 * address, if one is stored.
	 */
	public Target getAddress() {
		// A stored address always wins. Otherwise the caller number is used, but never when it is
		// an extension.
		if (address != null)
			return address;
		return getPlainAddress();
	}

	/**
	 * We have two getters for address. This one returns the caller
	 * address unless it is an extension.
	 */
	public Target getPlainAddress() {
		Target result = getCallerAddress();
		if (result == null)
			return null;
		if (!result.isExtension())
			return result;
		else
			return null;
	}

	/** Return bargeRoom holding the channel. */
	public CallGroup getBargeRoom() {
		return bargeRoom;
	}

	/** Return call instance if any. */
	public CallSession getRecorder() {
		return recorder;
	}

	/** Return call connection builder. */
	public CallLeg getConnectionBuilder() {
		return connectionBuilder;
	}

	/*
	 * Accessors.
	 */

	private Target getCallerAddress() {
		return callerId == null ? null : callerId.number;
	}

	/**
	 * Return the caller id of the user behind the address, or the
	 * channel's own caller id.
	 */
	public CallerId getCallerId() {
		// The caller id of the user found through the address's component session takes
		// precedence. getRawCallerId returns the stored value.
		ClientUser user = getAddressUser();
		if (user != null)
			return user.getCallerId();
		return callerId;
	}

	/** Return the conference member of this channel. */
	public RoutingEntry getConferenceMember() {
		return conferenceMember;
	}

	/**
	 * Return original number in conference this channels belongs to.
	 */
	public OriginalNumberExtension getOriginalNumber() {
		if (getConferenceMember() == null)
			return null;
		return getConferenceMember().getRoom().getHandle();
	}

	/**
	 * Return call application top.
	 */
	public ExtensionHistoryEntry getLastEntry() {
		return applicationStack.getLastEntry();
	}

	public String getContextName() {
		ExtensionHistoryEntry entry = getLastEntry();
		return entry == null ? null : entry.context;
	}

	public long getDateOfRemoval() {
		return dateOfRemoval;
	}

	public DeviceState getDeviceState() {
		DeviceId device = profile.getAccount();
		if (device == null)
			return null;
		return getContext().getSerializer().getDevice(device);
	}

	/** Return the dialed channel, forgetting it once it is dead. */
	public AsteriskChannel getDialedChannel() {
		// This getter has a side effect: a dead dialed channel is forgotten here, so later reads
		// return null.
		if (dialedChannel != null && dialedChannel.isDead()) {
			dialedChannel = null;
		}
		return dialedChannel;
	}

	private AsteriskChannel findDialedOrDialing() {
		AsteriskChannel dialed = getDialedChannel();
		if (dialed != null)
			return dialed;
		return getDialingChannel();
	}

	/** Return the dialing channel, forgetting it once it is dead. */
	public AsteriskChannel getDialingChannel() {
		// This getter also drops a dead dialing channel as a side effect.
		if (dialingChannel != null && dialingChannel.isDead()) {
			dialingChannel = null;
		}
		return dialingChannel;
	}

	public String describe() {
		return channelKey.toString() + '[' + profile + ']';
	}

	public ServerExtension getDeviceExtension() {
		DeviceState device = getDeviceState();
		if (device == null)
			return null;
		return device.getFirstExtension();
	}

	/**
	 * For a non-local channel, find the channel at the far side of the
	 * local channel pair it is dialed to or from.
	 */
	public AsteriskChannel findRemoteChannel() {
		// For a non-local channel A that dials local half L1, the other half L2 is found, and the
		// channel L2 dials, or is dialed by, is returned. If there is none, the channel L2 is
		// linked to is returned.
		if (isLocal())
			return null;
		AsteriskChannel related = findDialedOrDialing();
		if (related == null)
			return null;
		AsteriskChannel localPeer = getContext().getResolver().findLocalPeer(related);
		if (localPeer == null)
			return null;
		assert localPeer.isLocal();
		AsteriskChannel remote = localPeer.findDialedOrDialing();
		if (remote != null)
			return remote;
		return localPeer.getLinkedChannel();
	}

	/** Return the other half of a local channel pair. */
	public AsteriskChannel getLocalPeer() {
		if (!isLocal())
			return null;
		return getContext().getResolver().findLocalPeer(this);
	}

	public HangupSettings getHangupCause() {
		return hangupCause;
	}

	public String getHangupCauseText() {
		return hangupCauseText;
	}

	public ChannelKey getChannelKey() {
		return channelKey;
	}

	public AsteriskChannel getPreviousChannel() {
		return previousChannel;
	}

	public AsteriskChannel getLinkedChannel() {
		return linkHandler.getChannel();
	}

	public RoutingEntry getRoutingEntry() {
		return getConferenceMember();
	}

	private ServerSession getSession() {
		return context.getFactory();
	}

	public ChannelName getProfile() {
		return profile;
	}

	public ChannelName getChannelInfo() {
		return profile;
	}

	public String getChannelName() {
		return profile.getChannelName();
	}

	public CallerId getRawCallerId() {
		return callerId;
	}

	/**
	 * Find the companion channel of a local pair by swapping the ",1" /
	 * ",2" suffix of the channel name.
	 */
	public AsteriskChannel getLocalCompanion() {
		String name = getProfile().channelName;
		// The companion name is this name with its last character swapped between 1 and 2. For
		// example, "Local/100@ctx,1" looks up "Local/100@ctx,2". Names that end in neither ",1"
		// nor ",2" give null.
		ChannelName companion;
		if (name.endsWith(",1")) {
			companion = ChannelName.of(getContext().getSession(),
					getProfile().channelName.substring(0, name.length() - 1) + "2");
		} else {
			if (!name.endsWith(",2"))
				return null;
			companion = ChannelName.of(getContext().getSession(),
					getProfile().channelName.substring(0, name.length() - 1) + "1");
		}
		return getContext().getResolver().findByName(companion);
	}

	/** Return the park entry while monitoring is running. */
	public ExtensionHistoryEntry getParkedAt() {
		if (!started)
			return null;
		return parkedAt;
	}

	public MediaSession getQueueEntry() {
		return queueEntry;
	}

	public Context getContext() {
		return context;
	}

	private ServerName getServerName() {
		return getContext().getSession();
	}

	public ChannelStatus getState() {
		return stateHistory.getState();
	}

	public boolean isUp() {
		return stateHistory.isUp();
	}

	public boolean isRinging() {
		return stateHistory.isRinging();
	}

	private ClientUser getAddressUser() {
		Target target = getAddress();
		if (target == null)
			return null;
		if (target.isExtension()) {
			ComponentSession component = getContext().findHandle((ServerExtension) target);
			return component == null ? null : component.getUser();
		}
		return null;
	}

	public Target getEffectiveAddress() {
		String number = applicationStack.findVoiceMailMailbox();
		return number == null ? getAddress() : ServerExtension.intern(getServerName(), number);
	}

	void setHangup(long time, HangupSettings cause, String causeText) {
		// Removal time and cause are stored before the state update, so listeners notified by
		// updateState already see them.
		this.dateOfRemoval = time;
		this.hangupCause = cause;
		this.hangupCauseText = causeText;
		updateState(time, ChannelStatus.HUNGUP);
	}

	public boolean hasBeenUp() {
		return stateHistory.hasBeenUp();
	}

	/**
	 * Voicemail or voicemail transfer on this channel, or on the local
	 * peer of the linked local channel.
	 */
	public boolean isVoicemailRelated() {
		// Voicemail on the channel itself counts, and so does a voicemail transfer on the pair
		// half of a linked local channel.
		if (!isVoicemail() && !isVoicemailTransfer()) {
			AsteriskChannel linked = getLinkedChannel();
			if (linked != null && linked.isLocal()) {
				AsteriskChannel peer = linked.getLocalPeer();
				if (peer != null && peer.isVoicemailTransfer()) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public boolean isCheckingVoicemail() {
		return "check-voicemail".equals(getContextName());
	}

	public boolean hasConference() {
		return conferenceMember != null;
	}

	/**
	 * Return true once the channel is marked dead.
	 */
	public boolean isDead() {
		return dead;
	}

	public final boolean isHolding() {
		// && binds tighter than ||, so the last term is read as: started, and not parked, and not
		// in a conference.
		return held || linkHandler.isDirty() || isXferToHoldChannel() || started && !isParked()
				&& !hasConference();
	}

	public final boolean isHeldForQueue() {
		return held || linkHandler.isDirty() || isXferToHoldChannel();
	}

	private boolean isXferToHoldChannel() {
		return "xfer-to-hold".equals(getContextName());
	}

	public boolean isHeldState() {
		return isXferToHoldChannel() || held;
	}

	/**
	 * True when a queue was dialed, or the top application is VoiceMail
	 * in the xfer-to-vm context.
	 */
	public boolean isVoicemailTransfer() {
		// Any dialed queue counts here, whatever the stack holds.
		if (dialedQueue != null)
			return true;
		ExtensionHistoryEntry current = getLastEntry();
		if (current == null)
			return false;
		return "VoiceMail".equals(current.application)
				&& "xfer-to-vm".equals(current.context);
	}

	/**
	 * Answered caller check.
	 * 
	 * @return true if the caller number is answered, false otherwise
	 */
	public boolean isCallerAnswered() {
		if (callerId == null) {
			return false;
		}
		if (callerId.number.isAnswered()) {
			return true;
		}
		return false;
	}

	public boolean isLocal() {
		DeviceId device = profile.getAccount();
		if (device == null)
			return false;
		return device.isLocal();
	}

	/** Return true when channel belongs to an office phone. */
	private boolean isOffice() {
		// A channel counts as an office phone only when it has a device with user keys and an
		// address, and is not local, in a conference, queued or parked.
		if (profile.isChannelLocal())
			return false;
		if (hasConference())
			return false;
		if (isInQueue())
			return false;
		if (isParked())
			return false;
		DeviceState device = getDeviceState();
		if (device == null)
			return false;
		if (device.getUserKeys().isEmpty())
			return false;
		if (getAddress() == null)
			return false;
		return true;
	}

	public boolean isParked() {
		// A channel counts as parked only while monitoring runs, because getParkedAt returns null
		// otherwise, and only if it is not virtual.
		return getParkedAt() != null && !profile.isPseudo();
	}

	public boolean isPvm() {
		if (!"internal".equals(getContextName()))
			return false;
		if (isLinked())
			return false;
		if (getDialedChannel() != null)
			return false;
		if (getDialingChannel() != null)
			return false;
		if (getHangupCause() != null)
			return false;
		if (getParkedAt() != null)
			return false;
		if (getRoutingEntry() != null)
			return false;
		if (getQueueEntry() != null)
			return false;
		return stateHistory.isStable();
	}

	/**
	 * Online: not dead and not hung up.
	 */
	public boolean isOnline() {
		return !isDead() && getState() != ChannelStatus.HUNGUP;
	}

	/** 
	 * Active external channel: not dead, not local and not virtual.
	 */
	public boolean isActiveExternal() {
		if (isDead())
			return false;
		if (profile.isLocal())
			return false;
		if (profile.isPseudo())
			return false;
		return true;
	}

	/**
	 * Return true if call center information is attached to this channel.
	 */
	private boolean isInQueue() {
		if (queueEntry != null)
			return true;
		return false;
	}

	public boolean isUpvm() {
		return isUpvmOne() || isUpvmTwo();
	}

	public boolean isUpvmOne() {
		if (!"internal".equals(getContextName()))
			return false;
		if (isLinked())
			return false;
		if (getDialedChannel() != null)
			return false;
		if (getDialingChannel() != null)
			return false;
		if (getHangupCause() != null)
			return false;
		if (getParkedAt() != null)
			return false;
		if (getRoutingEntry() != null)
			return false;
		if (getQueueEntry() != null)
			return false;
		return stateHistory.isStable();
	}

	public boolean isUpvmTwo() {
		if (!"macro-stdexten".equals(getContextName()))
			return false;
		// A non-null context name implies a top entry, so getLastEntry cannot be null here.
		if (!"VoiceMail".equals(getLastEntry().application))
			return false;
		if (isLinked())
			return false;
		if (getDialedChannel() == null)
			return false;
		if (getDialingChannel() != null)
			return false;
		if (getHangupCause() != null)
			return false;
		if (getParkedAt() != null)
			return false;
		if (getRoutingEntry() != null)
			return false;
		if (getQueueEntry() != null)
			return false;
		return stateHistory.isStable();
	}

	/** Voicemail application on top of the stack, outside of a barge room. */
	boolean isVoicemail() {
		// A channel in a barge room never counts as voicemail.
		if (bargeRoom != null)
			return false;
		ExtensionHistoryEntry current = getLastEntry();
		if (current != null) {
			if ("check-voicemail".equals(current.context))
				return true;
			if ("VoiceMailMain".equals(current.application))
				return true;
			if ("VoiceMail".equals(current.application))
				return true;
			if (current.extension != null && current.extension.isTerminal())
				return true;
		}
		return false;
	}

	public void onEntryChanged(ExtensionHistoryEntry current) {
		linkHandler.markDirty();
	}

	/**
	 * Rename the channel, taking over the state of the related channel
	 * where the rename pattern calls for it.
	 */
	void renameTo(long time, ChannelName newName) {
		// A dead channel is only logged; the rename still goes ahead.
		if (isDead()) {
			Log.logSevere("Renaming dead channel: " + profile + "=>"
					+ newName);
		}
		// The takeover branches run before the same-name check below, so a rename to an identical
		// name still takes over state. The first branch looks up the pair of the new name, and the
		// other two look up the pair of the old name. Only the first two also copy the address.
		if (ChannelName.areBothPlain(profile,
				newName)) {
			ChannelName partner = newName
					.getOtherSide();
			AsteriskChannel dialedChannel = getContext().getResolver()
					.findByName(partner);
			if (dialedChannel != null) {
				takeOver(dialedChannel);
				this.address = dialedChannel.address;
			}
		} else if (ChannelName.isPendingAsyncGoto(profile,
				newName)) {
			ChannelName otherChannel = profile.getOtherSide();
			AsteriskChannel dialedChannel = getContext().getResolver()
					.findByName(otherChannel);
			if (dialedChannel != null) {
				takeOver(dialedChannel);
				this.address = dialedChannel.address;
			}
		} else if (
				ChannelName.isRedirectable(profile, newName)) {
			ChannelName partner = profile.getOtherSide();
			AsteriskChannel dialedChannel = getContext().getResolver()
					.findByName(partner);
			if (dialedChannel != null) {
				takeOver(dialedChannel);
			}
		}

		// Everything after this point only runs when the name really changes.
		ChannelName oldName = profile;
		if (ObjectUtils.equals(newName, oldName))
			return;
		this.profile = newName;

		// A local channel turned into a non-local one: reset the linked
		// local peer's address.
		if (oldName.isLocal() && !newName.isLocal()) {
			AsteriskChannel peer = getLinkedChannel();
			if (peer != null && peer.getProfile().isLocal()) {
				peer.address = null;
				CallLeg peerGarge = peer
						.getConnectionBuilder();
				if (peerGarge != null) {
					peerGarge.handleJoin(peer);
				}
			}
		}

		// The call leg is told the channel left after the profile already carries the new name.
		if (connectionBuilder != null) {
			connectionBuilder.handleLeave(this);
		}
		// The remembered zap address is restored only when the old name had a device. It may be
		// null if nothing was stored for the new name.
		if (newName.isZap() && oldName.getAccount() != null) {
			address = (Target) channelExtensions
					.get(newName);
		}
		notifyChanged();
	}

	/**
	 * Remove any call group association.
	 */
	public void removeBargeRoom() {
		// The notification is sent even when there was no room.
		if (bargeRoom != null) {
			bargeRoom.releaseCall(this);
		}
		bargeRoom = null;
		notifyChanged();
	}

	/**
	 * Set the call group, releasing this channel from the previous one.
	 */
	public void setBargeRoom(CallGroup callGroup) {
		// References are compared, not equality. The old room releases the channel before the new
		// one is set.
		if (this.bargeRoom != callGroup) {
			if (this.bargeRoom != null)
				this.bargeRoom.releaseCall(this);
			this.bargeRoom = callGroup;
			notifyChanged();
		}
	}

	public void notifyFlagChanged(boolean flag) {
		pendingFlag = flag;
		notifyChanged();
	}

	protected void notifyChanged() {
		if (getContext() != null) {
			getContext().getRegistry()
					.removeChannelCall(
							this);
		}
		// Every change notification also re-derives the address. This cannot loop, because
		// setAddress reports to the listener directly and never calls notifyChanged.
		updateLinkedChannel();
	}

	/** Notify update effect on connection builder. */
	private void notifyLegJoin(Target targetExtension) {
		if (connectionBuilder != null) {
			connectionBuilder.handleJoin(this);
		}
	}

	/** Derive the address of this channel. */
	private void updateLinkedChannel() {
		// The address is derived from the first source that yields one. The order is the device
		// extension, then an external target extension, then the dialed queue, then the address of
		// a related channel for local channels, then the dial target of the dialed or dialing
		// channel, and last the caller id on zap channels. When no source matches, the current
		// address is kept, not cleared.
		ServerExtension extension = getDeviceExtension();
		if (extension != null) {
			setAddress(extension);
			return;
		}
		ServerExtension toExtension = profile.getLocalEndpoint();
		if (toExtension != null) {
			Target address = getContext().getDirectory()
					.resolveTarget(getContext().getLocation(),
							CallDirection.fromAsterisk,
							toExtension.extension, null);
			if (address.getKind() == CallerType.externalType) {
				// A target extension is used only when it resolves to an external target.
				setAddress(address);
				return;
			}
		}

		if (dialedQueue != null) {
			setAddress(getContext().getDirectory()
					.resolveTarget(getContext().getLocation(),
							CallDirection.fromAsterisk, dialedQueue, null));
			return;
		}

		// Take the address of a related channel.
		if (profile.isChannelLocal()) {
			AsteriskChannel related = getRelatedChannel();
			if (related != null && !related.isDead() && related.address != null) {
				setAddress(related.address);
				return;
			}
		}

		// Scan applications stack of the dialed or dialing channel.
		AsteriskChannel dialChannel = findDialedOrDialing();
		// The dial target of the related channel counts only while this channel is not linked, and
		// never when it is the default target.
		if (dialChannel != null && getLinkedChannel() == null) {
			Target address = dialChannel.applicationStack.findDialTarget();
			if (address != null && !address.isDefaultTarget()) {
				setAddress(address);
				return;
			}
		}

		// Fall back to the caller id.
		if (profile.isZap() && callerId != null
				&& !callerId.number.isDefaultTarget()
				&& !callerId.number.isExtension()) {
			setAddress(callerId.number);
		}
	}

	/**
	 * Find a channel related to this one: linked, dialing or dialed.
	 * 
	 * @return related channel, or <code>null</code> if none found.
	 */
	public AsteriskChannel getRelatedChannel() {
		// The order here is linked, then dialing, then dialed. getPrimaryChannel checks dialed
		// before dialing.
		AsteriskChannel related;
		related = getLinkedChannel();
		if (related != null) {
			return related;
		}
		related = getDialingChannel();
		if (related != null) {
			return related;
		}
		related = getDialedChannel();
		if (related != null) {
			return related;
		}
		return null;
	}

	/**
	 * Send show channel to the server, if not yet requested.
	 * 
	 * @return <code>true</code> if the request was sent now.
	 */
	public boolean requestShowCheck() {
		// The check is sent at most once per channel. The flag is never reset.
		if (requested) {
			return false;
		}
		requested = true;
		getSession().execute(new ShowChannelCheck(this));
		return true;
	}

	/*
	 * Helpers.
	 */

	/**
	 * Set the call session of this channel. Null values are ignored.
	 */
	public void setRecorder(CallSession rec) {
		// A null session is ignored, so this method cannot clear the session; detach does that.
		if (rec == null)
			return;
		this.recorder = rec;
		if (rec != null) {
			pushGroupVariables();
			// A channel already in a conference hands the new session to its selection, and the
			// selection observes it.
			if (conferenceMember != null) {
				conferenceMember.getRoom().setChannel(rec);
				rec.setObserver(conferenceMember.getRoom());
			}
		}
	}

	/** Push changed group variables to the call session. */
	private void pushGroupVariables() {
		if (recorder == null)
			return;
		// Only changed group variables are pushed to the session.
		if (!groupVariables.hasChanged())
			return;
		recorder.handleDetails(groupVariables);
	}

	/**
	 * Set the call leg of this channel.
	 */
	public void setConnectionBuilder(
			CallLeg result) {
		// Assigning a leg announces the channel to it as ringing. reattachLeg repeats that
		// announcement.
		this.connectionBuilder = result;
		if (result != null) {
			result.handleRing(this);
		}
	}

	/**
	 * First caller id assigned to this channel.
	 */
	public CallerId getInitialCallerId() {
		return initialCallerId;
	}

	/** Human readable name of the other party. */
	public String getDisplayName() {
		// The name comes from an unanswered active channel first, then from the session for a
		// non-default address, then from the initial caller id. When none applies it is empty.
		AsteriskChannel relatedChannel = findActiveChannel();
		if (relatedChannel != null) {
			return relatedChannel.getCallerId().name;
		}

		Target address = getAddress();
		if (address != null && !address.isDefaultTarget() && recorder != null)
			return recorder.describeParticipant(address);

		if (initialCallerId != null) {
			return initialCallerId.name;
		}
		return "";
	}

	/**
	 * Search this and related channels for an unanswered one.
	 * 
	 * @return <code>null</code> if none found.
	 */
	public AsteriskChannel findActiveChannel() {
		// An active external channel answers for itself. Otherwise only the local pair half of a
		// local related channel is considered.
		if (isActiveExternal() && isUnanswered())
			return this;
		AsteriskChannel peer = getRelatedChannel();
		if (peer != null && peer.getProfile().isLocal()) {
			AsteriskChannel localPeer = peer.getLocalPeer();
			if (localPeer != null && localPeer.isUnanswered()) {
				return localPeer;
			}
		}
		return null;
	}

	/**
	 * Here "unanswered" means only that the group variables report changes.
	 */
	private boolean isUnanswered() {
		return groupVariables.hasChanged();
	}

	/**
	 * Set the caller id of the call.
	 * 
	 * @param newCallerId
	 *            the new caller id.
	 */
	void setCallerId(CallerId newCallerId) {
		// newCallerId must not be null when the profile carries the UAE local flag or when it
		// differs from the current value, because it is dereferenced in both cases.
		CallerId oldCallerId = this.callerId;
		if (profile.isUaeLocalFlag()) {
			newCallerId = newCallerId.normalized();
		}
		this.callerId = newCallerId;
		// Only the first caller id ever assigned is kept as the initial one.
		if (initialCallerId == null) {
			initialCallerId = newCallerId;
		}
		if (!ObjectUtils.equals(this.callerId, oldCallerId)) {
			// The blocking flag is recomputed only when the caller id really changes.
			blocking = this.callerId.number.isDefaultTarget();
			if (connectionBuilder != null) {
				connectionBuilder.handleJoin(this);
			}
			notifyChanged();
		}
	}

	/** Set the conference member of this channel. */
	public void setConferenceMember(RoutingEntry entry) {
		// Entries are compared with equals, so setting an equal entry again does nothing, not even
		// a notification.
		RoutingEntry oldEntry = conferenceMember;
		if (!ObjectUtils.equals(oldEntry, entry)) {
			// Leaving a conference: remember its selection.
			if (entry == null) {
				// Leaving a conference keeps the old selection. A local channel stores it on the
				// channel linked to its pair half, and other channels store it on themselves.
				// conferenceMember is still the old, non-null entry here.
				if (profile.isLocal()) {
					AsteriskChannel partner = getLocalPeer();
					if (partner != null) {
						AsteriskChannel remote = partner.getLinkedChannel();
						if (remote != null) {
							remote.selection = conferenceMember.getRoom();
						}
					}
				} else {
					this.selection = conferenceMember.getRoom();
				}
			}

			this.conferenceMember = entry;
			OriginalNumberExtension oldNumber = oldEntry == null ? null
					: oldEntry.getRoom().getHandle();
			getContext().getListener().conferenceChanged(
					this, oldNumber);
			// Leaving a conference resets the user number to 0.
			setUserNumber(entry == null ? 0 : entry.getUserNumber()
					.intValue());
		}
	}

	/**
	 * Mark the channel dead or alive. When marked dead, the channel is
	 * removed from its call leg, call session, call group, channel group
	 * and queue entry.
	 * 
	 * @param deadValue
	 *            new dead flag.
	 */
	public void setDead(boolean deadValue) {
		// Both values are read before the dead flag is set and before the session drops this
		// channel. isActiveExternal returns false once the channel is dead.
		boolean wasActive = isActiveExternal();
		CallGroup originalGroup = recorder == null ? null : recorder
				.getCallList();
		this.dead = deadValue;
		// Setting the flag back to false only clears it. Nothing is reattached.
		if (this.dead) {
			if (connectionBuilder != null) {
				connectionBuilder.handleLeave(this);
			}
			if (recorder != null) {
				recorder.dropParticipant(this);
			}
			if (bargeRoom != null) {
				bargeRoom.removeCall(this);
			} else {
				// Pairing is tried only outside a barge room, and only for a channel that was
				// active and external just before.
				if (wasActive && originalGroup != null) {
					if (originalGroup.tryPairCall(this)) {
						if (recorder != null)
							recorder.suspend();
					}
				}
			}
			if (group != null) {
				group.removeMember(this);
			}
			if (queueEntry != null) {
				queueEntry.setFinished(true);
			}
		}
	}

	/**
	 * Set the hold flag. Clears the park entry and the call session user.
	 */
	public void setHeld(boolean newHeld) {
		// The park entry and the session context are cleared on every call, even when the hold
		// flag does not change.
		parkedAt = null;
		if (recorder != null) {
			recorder.setClientUser(null);
		}
		if (held != newHeld) {
			held = newHeld;
			notifyChanged();
		}
	}

	void setMember(RoutingEntry value) {
		setConferenceMember(value);
	}

	/**
	 * Monitoring state changed for this call.
	 */
	public void onMonitorState(MonitorState event) {
		// Only the exact state "Start" counts as running. Any other state counts as stopped.
		boolean newStarted = "Start".equals(event.getState());
		if (started != newStarted) {
			started = newStarted;
			if (!started) { // Monitor stops running.
				// This is measured before startedAt is reset on the next start. For example, a
				// start at 1000 and a stop at 13000 leave 12000.
				elapsedMillis = VersionStamp.now() - startedAt;
				applicationStack.setCurrent(null);
			} else {
				// The previous monitored period must have lasted longer than 10 seconds. Before
				// the first stop elapsedMillis is 0, so the first start never connects a queue
				// entry.
				if (queueEntry != null && !queueEntry.isConnected() && elapsedMillis > 10000 && !queueEntry.isDead()) {
					queueEntry
							.getQueue().onEntryConnected(queueEntry);
				}
				startedAt = VersionStamp.now();
				// The entry built while monitoring runs has empty application fields and priority
				// 0. It is cleared again when monitoring stops.
				ExtensionHistoryEntry current = new ExtensionHistoryEntry(getServerName(),
						context.getDirectory().resolveTarget(getContext().getLocation(),
								CallDirection.fromAsterisk, event
										.getExtension(), event.getMemberName()),
						"", "",
						event.getMemberName(), Integer.valueOf(0));
				applicationStack.setCurrent(current);
			}
			notifyChanged();
		}
	}

	/**
	 * Set the park entry of the channel.
	 *
	 * @param value
	 */
	public void setParkedAt(ExtensionHistoryEntry value) {
		ExtensionHistoryEntry oldValue = this.parkedAt;
		this.parkedAt = value;
		// Listeners hear of a park change only when the new entry differs by equals.
		if (!ObjectUtils.equals(this.parkedAt, oldValue)) {
			notifyChanged();
		}
	}

	/**
	 * Set call queue information for the channel. A null value finishes
	 * the current entry but keeps the reference.
	 */
	public void setQueueEntry(MediaSession queueEntry2) {
		// The same instance returns early. A null value finishes the current entry but keeps the
		// reference, so isInQueue stays true afterwards.
		if (this.queueEntry == queueEntry2)
			return;
		if (queueEntry2 == null) {
			if (this.queueEntry != null) {
				this.queueEntry.setFinished(
						true);
			}
			return;
		}
		MediaSession old = this.queueEntry;
		this.queueEntry = queueEntry2;
		if (!ObjectUtils.equals(this.queueEntry, old)) {
			notifyChanged();
			getContext().getRegistry().onChannelTransfer(this,
					old, queueEntry2);
		}
	}

	/** Set the address of the channel. */
	public void setAddress(Target value) {
		// An identical reference returns early, so a null value only gets past this check when an
		// address is already set. That path clears the address.
		if (address == value)
			return;
		if (address == null || !address.equals(value)) {
			address = value;
			// Zap channels keep their latest address in the shared static map, keyed by channel
			// name. renameTo reads it back when a channel with a device is renamed to this zap
			// name.
			if (profile.isZap()) {
				channelExtensions.put(profile, address);
			}
			// The call leg and the listener are told directly, not through notifyChanged, so that
			// setting an address does not start another derivation.
			notifyLegJoin(address);
			if (getContext() != null) {
				getContext().getRegistry()
						.removeChannelCall(this);
			}
		}
	}

	/** Label changes are ignored. */
	public void onLabelChange(String oldLabel, String newLabel) {
	}

	/**
	 * Set state of the channel. Hangup marks the channel dead.
	 *
	 * @param time
	 *            state change time,
	 * @param value
	 *            new state, nonnull.
	 */
	synchronized void updateState(long time, ChannelStatus value) {
		// The state is recorded first, and everything below runs only when it really changed.
		boolean changed = stateHistory.setState(time, value);
		if (changed) {
			if (value == ChannelStatus.UP) {
				// answeredCallerId keeps the caller id from the first time the channel went up and
				// is never overwritten.
				if (answeredCallerId == null) {
					answeredCallerId = callerId;
				}
			}
			// Hangup goes through setDead, so the channel leaves its leg, session, group and queue
			// entry.
			if (value == ChannelStatus.HUNGUP) {
				setDead(true);
			} else if (recorder != null && bargeRoom == null) {
				recorder.touchLastActive();
			}
			notifyChanged();
		}
	}

	/**
	 * Obtain textual description of channel object.
	 * 
	 * @return textual description of channel.
	 */
	@Override
	public String toString() {
		Buffer buf = BufferFactory.allocateFromString("AsteriskChannel[");
		AsteriskChannel dialed, dialing, linked;
		// References are copied under this lock, and each related channel is locked separately
		// afterwards, so two channel locks are never held at once.
		synchronized (this) {
			buf.append("id='").append(getChannelKey()).append("'\n");
			buf.append("name='").append(getProfile()).append("'\n");
			buf.append("callerId='").append(getCallerId()).append("',\n");
			buf.append("state='").append(getState()).append("',\n");
			buf.append("context='").append(getContextName()).append("',\n");
			buf.append("dateOfCreation=").append(dateOfCreation).append(",\n");
			dialed = this.dialedChannel;
			dialing = this.dialingChannel;
			linked = linkHandler.getChannel();
		}

		if (dialed == null) {
			buf.append("dialedChannel=null,\n");
		} else {
			buf.append("dialedChannel=AsteriskChannel[");
			synchronized (dialed) {
				buf.append("id='").append(dialed.getChannelKey()).append("',");
				buf.append("name='").append(dialed.getProfile()).append("'],\n");
			}
		}
		if (dialing == null) {
			buf.append("dialingChannel=null,\n");
		} else {
			buf.append("dialingChannel=AsteriskChannel[");
			synchronized (dialing) {
				buf.append("id='").append(dialing.getChannelKey()).append("',");
				buf.append("name='").append(dialing.getProfile()).append("'],\n");
			}
		}
		if (linked == null) {
			buf.append("linkedChannel=null\n");
		} else {
			buf.append("linkedChannel=AsteriskChannel[");
			synchronized (linked) {
				buf.append("id='").append(linked.getChannelKey().getChannelName())
						.append("',");
				buf.append("name='").append(linked.getProfile().channelName)
						.append("']\n");
			}
		}
		return buf.toStringAndRelease();
	}

	/**
	 * Notify the call leg about this channel again.
	 */
	public void reattachLeg() {
		if (connectionBuilder != null) {
			connectionBuilder.handleRing(this);
		}
	}

	/** Return true if channel was linked. */
	public boolean isLinked() {
		return linkHandler.isLinked();
	}

	public void setSuppressed(boolean newValue) {
		if (suppressed != newValue) {
			suppressed = newValue;
			notifyChanged();
		}
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	public long getDateOfCreation() {
		return dateOfCreation;
	}

	/**
	 * Update date of creation of this channel. Non-positive values are
	 * replaced by the current time.
	 */
	public void setCreationDate(long value) {
		// Zero or negative dates are replaced by the current time. The assertion fails only when
		// assertions are enabled.
		if (value <= 0) {
			assert false : "null date of creation";
			dateOfCreation = VersionStamp.now();
		} else {
			dateOfCreation = value;
		}
	}

	/**
	 * Return the user number of this channel, limited by the user number
	 * of the peer channel, if that one is positive.
	 */
	public int computeUserNumber() {
		return computeUserNumber(true);
	}

	/**
	 * Compute the user number; the peer is consulted only when followPeer
	 * is set.
	 */
	private int computeUserNumber(boolean followPeer) {
		// Outside a barge room and a conference the result is always 0.
		if (bargeRoom == null
				&& conferenceMember == null)
			return 0;
		AsteriskChannel peer;
		// Local or dead channels take the peer through the linked channel of their local pair
		// half. With no such channel the result is 0.
		if (!isActiveExternal()) {
			AsteriskChannel partner = getLocalPeer();
			peer = partner == null ? null : partner.getLinkedChannel();
			if (peer == null) {
				return 0;
			}
		} else {
			peer = linkHandler.getChannel();
		}
		// A positive peer value caps the own number. With own 5 and peer 3 the result is 3. With
		// peer 0 it stays 5.
		if (peer != null && followPeer) {
			int result = peer.computeUserNumber(false);
			if (result > 0) {
				return Math.min(result,
						userNumber);
			}
		}
		return userNumber;
	}

	public void setUserNumber(int by) {
		this.userNumber = by;
		notifyChanged();
	}

	/**
	 * Selection of the conference member.
	 *
	 * @return selection, or <code>null</code> if the channel is not in a
	 *         conference.
	 */
	public Selection getConferenceSelection() {
		if (conferenceMember == null)
			return null;

		return conferenceMember.getRoom();
	}

	/**
	 * Assign queue this call dialed.
	 * 
	 * @param dialedQueue
	 *            queue number.
	 */
	public void setDialedQueue(String dialedQueue) {
		this.dialedQueue = dialedQueue;
		notifyChanged();
	}

	public Target findMacroAddress() {
		return applicationStack.findMacroTarget();
	}

	/**
	 * Caller id at the time the channel went up.
	 */
	public CallerId getAnsweredCallerId() {
		return answeredCallerId;
	}

	/**
	 * This call belongs to MeetMe conference.
	 */
	public boolean isMeetMe() {
		ExtensionHistoryEntry entry = applicationStack.getLastEntry();
		if (entry == null)
			return false;
		return ParseUtil.equals("MeetMe", entry.application);
	}

	/**
	 * Attach channel to named selection, if any.
	 * 
	 * @param name
	 *            selection name.
	 */
	public void attachSelection(String name) {
		Selection as = getSession().getManager().getSelections()
				.findRoomByName(name);
		if (as != null) {
			// A live call of the selection gains this channel as a participant. Otherwise this
			// channel's own session is attached to the selection.
			CallSession ar = as.getChannel();
			if (ar != null && !ar.isDead()) {
				ar.addParticipant(this);
			} else if (getRecorder() != null) {
				ar = getRecorder();
				as.setChannel(ar);
				ar.setObserver(as);
			}
		}
	}

	/**
	 * Linked, dialed or dialing channel, in this order.
	 * 
	 * @return related channel, or <code>null</code> if none.
	 */
	public AsteriskChannel getPrimaryChannel() {
		// The order here is linked, then dialed, then dialing. getRelatedChannel uses a different
		// order.
		AsteriskChannel related = getLinkedChannel();
		if (related != null) {
			return related;
		}
		related = getDialedChannel();
		if (related != null) {
			return related;
		}
		related = getDialingChannel();
		if (related != null) {
			return related;
		}
		return null;
	}

	/**
	 * Apply incoming details to the group variables.
	 */
	public void applyEvent(AbstractTypedMessage meta) {
		if (groupVariables.apply(meta)) {
			notifyChanged();
		}
	}

	public boolean isBlocking() {
		return false;
	}

	public void removeGroup() {
		if (group != null) {
			group.removeAndDetach(this);
		}
		group = null;
		notifyChanged();
	}

	public ChannelGroup getGroup() {
		return group;
	}

	public void setGroup(ChannelGroup group) {
		if (this.group != group) {
			System.out.println("onGroupStart " + this);
			this.group = group;
			notifyChanged();
		}
	}

	public Selection getSelection() {
		return selection;
	}

	/**
	 * Set a new recording mode for the channel.
	 */
	public void setRecordingMode(ServiceAction newMode) {
		recordingAction = newMode;
		notifyChanged();
	}

	/**
	 * Return true if channel is being recorded, or going to be recorded.
	 */
	public boolean isRecording() {
		// A null mode and Stop both mean not recording. Start, Pause and Unpause all count as
		// recording.
		return recordingAction != null && recordingAction != ServiceAction.Stop;
	}

	/**
	 * Send channel recording stop request.
	 */
	public void requestStopRecording() {
		getSession().execute(
				new RecordingCommandStanza(this,
						ServiceAction.Stop, null,
						connectionBuilder));
	}

	/**
	 * Mark the channel as recording.
	 */
	public void startRecording() {
		recordingAction = ServiceAction.Start;
		notifyChanged();
	}

	public ConnectionDirection getStateType() {
		return state;
	}

	public boolean isIntercom() {
		ExtensionHistoryEntry entry = applicationStack.getLastEntry();
		return entry != null && ParseUtil.equals(entry.context, "intercom");
	}

	public String getComponentName() {
		return componentName;
	}

	/**
	 * A channel that dialed a queue (its address follows the queue).
	 */
	public boolean isChannelQueue() {
		return dialedQueue != null;
	}

	/**
	 * The number of the queue or group this channel dialed, or null.
	 */
	public String getGroupNumber() {
		return dialedQueue;
	}

	public boolean isOutbound() {
		return state == ConnectionDirection.OUTBOUND;
	}

	/**
	 * Music on hold plays to the channel (MusicOnHold state "Start").
	 */
	public boolean isMonitored() {
		return started;
	}

	/**
	 * The user behind the channel's address, or null.
	 */
	public ClientUser getUserInfo() {
		return getAddressUser();
	}

	/**
	 * The flag last given to notifyFlagChanged: set when the channel's leg starts serving in a barge
	 * group (AbstractTargetCallLeg.isConnected); such a leg is listed as a group entry.
	 */
	public boolean isPending() {
		return pendingFlag;
	}

	public void setMuted(boolean value) {
		if (muted != value) {
			muted = value;
			notifyChanged();
		}
	}

	public void setListening(boolean value) {
		if (listening != value) {
			listening = value;
			notifyChanged();
		}
	}

	/**
	 * A listening channel cannot talk either.
	 */
	public boolean isMuted() {
		return muted || listening;
	}

	public boolean isHangupRequested() {
		return hangupRequested;
	}

	public void setComponentName(String name) {
		componentName = name;
	}

	/**
	 * Stores a channel variable value read from the PBX (ChannelVariableTask).
	 */
	public void setVariable(String name, String value) {
		variables.put(name, value);
	}

	public String getVariable(String name) {
		return (String) variables.get(name);
	}
}
