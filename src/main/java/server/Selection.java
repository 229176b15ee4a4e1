/*
 * Conference room that tracks its members in a MemberList and the one active CallSession carrying
 * the conference. Member removal and every property change call onDeadChanged. sync publishes
 * either a RoomDead or a RoomUpdate message built from the room handle and properties, and skips
 * rooms whose extension starts with "20000000". setChannel settles competing call sessions so that
 * the one with the lower id stays active and absorbs the other.
 */
package server;

import java.util.Collection;

/**
 * Conference room with its members.
 * 
 */
public class Selection
		extends StackedTask

{
	/**
	 * Active conferenced call,
	 */
	private CallSession activeChannel;
	private String description;
	/**
	 * Room identity built from the context session and history key; its original number is kept
	 * equal to roomNumber.
	 */
	private final OriginalNumberExtension roomHandle;
	private String roomNumber;
	private String type;
	private String pin;
	private String name;
	private String password;
	final MemberList members;

	Selection(Context context, String historyKey,
			String roomNumber) {
		super(context);
		this.roomNumber = roomNumber;
		// historyKey must be non-null, and this is checked only with assertions enabled.
		assert historyKey != null;
		roomHandle = new OriginalNumberExtension(context.getSession(), historyKey);
		roomHandle.setOriginalNumber(roomNumber);
		members = new MemberList(context, historyKey);
	}

	public void addMember(AsteriskChannel joiningChannel,
			int pos) {
		// Each member records the owner, this room, its position, the channel and the current
		// stamp. The channel gets a back-reference only when it is present.
		RoutingEntry newMember = new RoutingEntry(getOwner(), this, pos, joiningChannel,
				VersionStamp.now());
		members.add(newMember);
		if (joiningChannel != null) {
			joiningChannel.setMember(newMember);
		}
	}

	public void describeTo(Buffer buf) {
		if (!members.isEmpty()) {
			buf.append("ConferenceRoom: ").append(roomHandle).append('\n');
			members.describeTo(buf);
		} else {
			buf.append("ConferenceRoom: ").append(roomHandle)
					.append(" is empty\n");
		}
	}

	public CallSession getChannel() {
		return activeChannel;
	}

	public String getDescription() {
		return description;
	}

	public OriginalNumberExtension getHandle() {
		return roomHandle;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getPin() {
		return pin;
	}

	public OriginalNumberExtension getRoomId() {
		return roomHandle;
	}

	public String getExtension() {
		return roomHandle.extension;
	}

	public String getType() {
		return type;
	}

	RoutingEntry findMember(int memberIndex) {
		return members.get(memberIndex);
	}

	public Collection getMembers() {
		return members.getMembers();
	}

	public boolean isEmpty() {
		return members.isEmpty();
	}

	private boolean isStaticNumber() {
		return roomHandle.extension.startsWith("20000000");
	}

	public void onEmpty() {
	}

	public void removeMember(RoutingEntry member) {
		members.remove(member);
		// The member's attached task runs before its channel is detached.
		member.runAttachedTask();
		AsteriskChannel ccc = member.getChannel();
		// With no active call yet, the leaving channel's recorder becomes the active call so the
		// participant can be dropped from it.
		if (activeChannel == null && ccc != null) {
			activeChannel = ccc.getRecorder();
		}
		// A member without a channel is only taken out of the list; otherwise its back-reference
		// is cleared and it is dropped from the active call.
		if (ccc != null && activeChannel != null) {
			ccc.setMember((RoutingEntry) null);
			activeChannel.dropParticipant(ccc);
		}
		onDeadChanged();
	}

	public void setChannel(CallSession value) {
		// A missing or dead active call is simply replaced, even by null.
		if (activeChannel == null || activeChannel.isDead()) {
			activeChannel = value;
		} else if (activeChannel == value) {
			// nop
		} else if (value != null) {
			// the channel with the lower sequence stays active, the other is merged into it
			if (activeChannel.isDead() || value.isDead()) {
				return;
			}
			CallSession held;
			// For example, with active id 7 and value id 3, value becomes active and session 7 is
			// held. With value id 9, or with equal ids, value is the one held.
			if (value.id < activeChannel.id) {
				held = activeChannel;
				activeChannel = value;
			} else {
				held = value;
			}
			// A dead session in either role stops here, leaving both sessions untouched.
			if (activeChannel.isDead() || held.isDead()) {
				return;
			}
			// The held session's observer is cleared before it is ended, and it is then passed to
			// mergeFrom on the surviving active call.
			held.setObserver((Selection) null);
			held.forceEnd();
			activeChannel.mergeFrom(held);
		}
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		// onDeadChanged runs only when ObjectUtils.equals reports a difference, so setting the
		// same value again triggers nothing; the other setters follow the same rule.
		if (!ObjectUtils.equals(this.description, description)) {
			this.description = description;
			onDeadChanged();
		}
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		if (!ObjectUtils.equals(this.name, name)) {
			this.name = name;
			onDeadChanged();
		}
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		if (!ObjectUtils.equals(this.password, password)) {
			this.password = password;
			onDeadChanged();
		}
	}

	/**
	 * @param pin
	 *            the pin to set
	 */
	public void setPin(String pin) {
		if (!ObjectUtils.equals(this.pin, pin)) {
			this.pin = pin;
			onDeadChanged();
		}
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		if (!ObjectUtils.equals(this.type, type)) {
			this.type = type;
			onDeadChanged();
		}
	}

	public void sync() {
		// Rooms with a static number publish nothing at all.
		if (isStaticNumber()) {
			return;
		}

		// A dead room's message carries only the extension as history key and the handle. A live
		// room's message also carries pin, type, description, password and name.
		if (isDead()) {
			RoomDead msg = new RoomDead();
			msg.historyKey = getExtension();
			msg.setRoomHandle(roomHandle);
			dispatch(msg);
		} else {
			RoomUpdate msg = new RoomUpdate();
			msg.historyKey = getExtension();
			msg.setRoomHandle(roomHandle);
			msg.pin = pin;
			msg.type = type;
			msg.description = description;
			msg.password = password;
			msg.name = name;
			dispatch(msg);
		}
	}

	@Override
	public String toString() {
		Buffer res = BufferFactory
				.allocateFromString("MeetMeRoom[");
		int localhash;
		synchronized (this) {
			// The "roomNumber" label shows the extension from the handle, not the roomNumber
			// field.
			res.append("roomNumber='").append(getExtension()).append("',");
			localhash = System.identityHashCode(this);
		}
		res.append("systemHashcode=").append(localhash);
		res.append("]");
		return res.toText();
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
		// Keeps the handle's original number in step with roomNumber, as the constructor does.
		roomHandle.setOriginalNumber(roomNumber);
	}

	/**
	 * Kick the specified user.
	 */
	public void kickMember(AsteriskChannel kickedChannel,
			Jid kickeeJid) {
		// The kicker is looked up from the kicked channel's address. A non-extension address, an
		// unknown user or a null kickee JID each end the method without sending anything.
		Target targ = kickedChannel.getAddress();
		if (!(targ instanceof ServerExtension)) {
			return;
		}
		ClientUser kicker = getOwner().getRouter()
				.getUserByIdent((ServerExtension) targ);

		if (kicker == null) {
			return;
		}

		if (kickeeJid == null) {
			return;
		}

		// The alert goes from the kicker's JID to the kickee with type "conf-kickout" and is
		// handed to ServerContext.handleOi.
		PopupAlertMessage message = new PopupAlertMessage();
		message.title = 4;
		message.toAddress = kickeeJid;
		message.fromAddress = kicker.getJid();
		message.type = "conf-kickout";

		ServerContext.getInstance().handleOi(message);
	}

	/**
	 * Returns a detailed room name including number.
	 * <p>
	 * i.e: <code>Conference Room #1 (20001)</code>
	 */
	public String getFullName() {
		return "Conference Room #" + roomNumber + " (" + roomHandle.extension
				+ ")";
	}

	/**
	 * Returns a nice room name.
	 * <p>
	 * i.e: <code>Conference Room #1 <20001></code>
	 */
	public String getDisplayName() {
		return "Conference Room #" + roomNumber + " <" + roomHandle.extension
				+ ">";
	}
}
