/*
 * Groups channels into call sessions and keeps every session it creates in callMap until
 * removeCall or clearAll drops it, so dead sessions stay listed until then. Most channel event
 * handlers only call getOrCreateCall. That method looks the channel up in the bridges registry,
 * creates a session only for an active channel, and folds a channel's other session into the one
 * found. linkCalls and mergeCalls apply a four-case rule to two channels: merge two distinct
 * sessions, add the missing side to the existing session, or create a new session holding both.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CallManager extends Resource {

	/**
	 * Registry used to find the live call of a channel; clearAll and removeCall keep it in step
	 * with callMap.
	 */
	final CallRegistry bridges = new CallRegistry(this);
	/**
	 * incrementAndGet makes the first call number 1, and each later call gets the next number.
	 */
	private final AtomicInteger nextId = new AtomicInteger();
	private final HashMap callMap = new HashMap();

	public CallManager(Context context) {
		super(context);
	}

	/**
	 * Each new session gets a versioned id from the session, the next counter value and the server
	 * start time, and is stored under its route.
	 */
	CallSession createCall() {
		CallSession old = new CallSession(getOwner(), this,
				new VersionedId(getSession(), nextId.incrementAndGet(),
						ConfigManager.startedAt));
		callMap.put(old.route, old);
		return old;
	}

	public void printCalls(IndentedWriter out) {
		if (callMap.size() > 0) {
			out.println("Alive Calls:");
			out.increaseIndent();

			// Copying into a TreeMap prints sessions in key order; the map is walked twice, first
			// for live sessions, then for dead ones.
			TreeMap tree = new TreeMap(callMap);
			for (Iterator iter = tree.values().iterator(); iter.hasNext();) {
				CallSession session = (CallSession) iter.next();
				if (!session.isDead()) {
					session.writeDebug(out);
				}
			}
			out.decreaseIndent();

			out.println("DEAD Calls:");
			out.increaseIndent();
			tree = new TreeMap(callMap);
			for (Iterator iter = tree.values().iterator(); iter.hasNext();) {
				CallSession session = (CallSession) iter.next();
				if (session.isDead()) {
					session.writeDebug(out);
				}
			}
			out.decreaseIndent();
		} else {
			out.println("Calls: empty");
		}
	}

	/**
	 * Builds a new map of the live sessions, so later changes to callMap do not show in it.
	 */
	public HashMap getAliveCalls() {
		HashMap result = new HashMap();
		for (Iterator iter = callMap.keySet().iterator(); iter.hasNext();) {
			Object key = iter.next();
			CallSession session = (CallSession) callMap.get(key);
			if (!session.isDead()) {
				result.put(key, session);
			}
		}
		return result;
	}

	public CallSession getCall(VersionedId callId) {
		return (CallSession) callMap.get(callId);
	}

	/**
	 * @return Returns the callMap.
	 */
	public HashMap getCalls() {
		// Returns the internal map itself, so changes through it change this manager's calls.
		return callMap;
	}

	public long callCount() {
		return callMap.size();
	}

	/**
	 * Each session is marked dead before the maps are emptied, so any holder of a session sees it
	 * as dead. Always returns true.
	 */
	public boolean clearAll() {
		for (Iterator iter = callMap.values().iterator(); iter.hasNext();) {
			CallSession session = (CallSession) iter.next();
			session.setDead(true);
		}
		callMap.clear();
		bridges.clear();
		return true;
	}

	@Override
	public Object getPayload() {
		assert false;
		return null;
	}

	public void linkCalls(AsteriskChannel src, AsteriskChannel dest, boolean isBridge) {
		// Only bridges link calls; any other link is ignored.
		if (!isBridge)
			return;
		CallSession srcCall = bridges.findLiveCall(src);
		CallSession dstCall = bridges.findLiveCall(dest);
		if (srcCall != null && dstCall != null) {
			if (srcCall == dstCall)
				return;
			// The destination's call is ended and merged into the source's, so the source's
			// session survives.
			dstCall.forceEnd();
			srcCall.mergeFrom(dstCall);
		} else if (srcCall == null && dstCall != null) {
			dstCall.addParticipant(src);
		} else if (srcCall != null && dstCall == null) {
			srcCall.addParticipant(dest);
		} else {
			// Neither exists yet.
			CallSession c = createCall();
			c.addParticipant(src);
			c.addParticipant(dest);
		}
	}

	/**
	 * getOrCreateCall returns null for an inactive channel with no call; nothing else happens
	 * then.
	 */
	public void updateCall(AsteriskChannel item, OriginalNumberExtension value) {
		CallSession c = getOrCreateCall(item);
		if (c != null) {
			c.onDeadChanged();
			if (value != null) {
				if (item.getConferenceMember() == null) {
				}
			}
		}
	}

	/**
	 * The channel's room changed (value: the room it was in). A call that joins a room becomes the
	 * room's call, as when the call is set (setRecorder). A channel that leaves gets no call: the
	 * room drops it from the room's call.
	 */
	public void conferenceChanged(AsteriskChannel item, OriginalNumberExtension value) {
		if (item.getConferenceMember() != null) {
			item.setRecorder(item.getRecorder());
			updateCall(item, value);
		}
	}

	/**
	 * Same four cases as linkCalls: the master's session survives and the slave's is ended and
	 * merged into it.
	 */
	public void mergeCalls(AsteriskChannel master, AsteriskChannel slave, DialPlanEntry entry) {

		CallSession dstCall = bridges.findLiveCall(master);
		CallSession srcCall = bridges.findLiveCall(slave);
		if (dstCall != null && srcCall != null) {
			if (dstCall == srcCall)
				return;
			srcCall.forceEnd();
			dstCall.mergeFrom(srcCall);
		} else if (dstCall == null && srcCall != null) {
			srcCall.addParticipant(master);
		} else if (dstCall != null && srcCall == null) {
			dstCall.addParticipant(slave);
		} else {
			// Neither exists yet.
			CallSession c = createCall();
			c.addParticipant(master);
			c.addParticipant(slave);
		}
	}

	public void removeChannel(AsteriskChannel item) {

		// Goes through getOrCreateCall, so an active channel with no call first gets a new session
		// and is then dropped from it.
		CallSession c = getOrCreateCall(item);
		if (c != null)
			c.dropParticipant(item);

	}

	public void onDialplanEvent(ChannelKey from, LabelledPriority newPriority) {
		// Ignored
	}

	public void onChannelEvent(AsteriskChannel channel, MonitorState state) {
		getOrCreateCall(channel);
	}


	public void onContextEvent(ChannelName context, MonitorState state) {
		// Ignored
	}

	public void onNewCallerId(AsteriskChannel channel, ResponseStatus newCallerId,
			boolean result) {
		// Prints a console line only; it does not change how the event is handled.
		if (newCallerId.getDescription() != null && newCallerId.getDescription().contains("*74"))
			System.out.println("intercom in newCallerId event");

		CallSession c = getOrCreateCall(channel);
		if (c != null) {
			c.onDeadChanged();
		}
		// Features are distributed only when the channel has no connection builder.
		if (c != null && channel.getConnectionBuilder() == null) {
			c.features.distribute();
		}

		// Runs even when the channel has no call.
		channel.notifyChanged();
	}

	public void onChannelState(AsteriskChannel channel, StringNamedItem newState, boolean isGood) {
		getOrCreateCall(channel);
	}

	public void onChannelReady(AsteriskChannel channel, AppServerConfig config) {
		getOrCreateCall(channel);
	}

	public void onChannelHold(AsteriskChannel channel, WrappedObject holdingUser, boolean value) {
		getOrCreateCall(channel);
	}

	public void onChannelVariable(AsteriskChannel channel, ContactInfo newService) {
		CallSession c = getOrCreateCall(channel);
		String jid = newService.getJid();
		// The call lookup has already run, so a call may be created even when this returns early.
		if (StringUtils.equals("(null)", jid))
			return;
		ClientUser user = lookupUser(jid);
		if (user != null && c != null) {
			c.setClientUser(user);
		}
	}

	/**
	 * Resolves the jid to a channel, follows a local channel to its peer, and returns the first
	 * user of that channel's device state. Null is returned at any step that finds nothing.
	 */
	private ClientUser lookupUser(String jid) {
		Context services = getOwner();
		AsteriskChannel c = services.getResolver().findChannel(
				ChannelName.of(services.getSession(), jid));
		if (c == null)
			return null;
		if (c.isLocal()) {
			c = c.getLocalPeer();
			if (c == null) {
				return null;
			}
		}

		DeviceState app = c.getDeviceState();
		if (app == null) {
			return null;
		}
		return app.getFirstUser();
	}

	public void onChannelRename(AsteriskChannel owner, ParkedCallGiveUpEvent newName) {
		getOrCreateCall(owner);
	}

	public void onChannelHangupRequest(AsteriskChannel chan, EventWrapper hangup) {
		getOrCreateCall(chan);
	}

	public void onChannelTransfer(AsteriskChannel chan, MediaSession srcMedia, MediaSession destMedia) {
		getOrCreateCall(chan);
	}

	public void onChannelRedirect(AsteriskChannel chan, ChannelName oldChannel, ChannelName newChannel,
			AmiChannelEvent how, boolean isLocal) {
		getOrCreateCall(chan);
	}

	public void onChannelBridge(AsteriskChannel chan, ChannelInfo bridge, boolean started,
			AsteriskChannel link) {
		getOrCreateCall(chan);
		// Uses the channel's own linked channel rather than the link parameter, and treats the
		// pair as a bridge.
		AsteriskChannel remote = chan.getLinkedChannel();
		if (remote != null)
			linkCalls(chan, remote, true);
	}

	public void onChannelPark(AsteriskChannel chan, ExtensionHistoryEntry exten,
			StringAttribute lotId) {
		getOrCreateCall(chan);
	}

	public void onContextPark(ChannelName context2, StringAttribute item) {
	}

	/**
	 * The dead check comes first and wins: a dead channel in state UP is inactive. Any one of the
	 * later conditions makes a channel active.
	 */
	private boolean isActive(AsteriskChannel c) {
		if (c.isDead())
			return false;
		if (c.getState() == ChannelStatus.UP)
			return true;
		if (c.getState() == ChannelStatus.RINGING)
			return true;
		if (c.getProfile().hasOrder() && !c.getProfile().isHashLocalAny())
			return true;
		if (c.isMeetMe())
			return true;
		if (c.isLinked())
			return true;
		if (c.getParkedAt() != null)
			return true;
		if (c.getConferenceMember() != null)
			return true;
		if (c.isHangupRequested())
			return true;
		if (c.isCheckingVoicemail())
			return true;
		return false;
	}

	/**
	 * Routes the event to the session stored under the event's id; with no such session the event
	 * counts as unhandled.
	 */
	private boolean handleHangup(ActionTarget now) {
		CallSession c = (CallSession) callMap.get(now.id);
		if (c != null) {
			return c.handleEvent(now);
		}
		return false;
	}

	/**
	 * Updates the call of the channel, unless the channel is a pseudo channel.
	 * 
	 * @param channel
	 */

	public void removeChannelCall(AsteriskChannel channel) {
		// Pseudo channels never update a call.
		if (channel.getProfile().isPseudo())
			return;

		// Takes the channel's recorder session directly instead of searching the bridges registry.
		CallSession callSession = channel.getRecorder();

		if (callSession != null) {
			callSession.updateParticipant(channel);
		}

		return;
	}

	/**
	 * Only ActionTarget events are handled, as hangups; all others return false.
	 */
	public boolean handleEvent(ActionVisitor aEvent) {
		if (aEvent instanceof ActionTarget)
			return handleHangup((ActionTarget) aEvent);
		else
			return false;
	}

	public void removeCall(CallSession aCall) {
		// Only dead sessions may be removed; the session leaves both the registry and callMap.
		assert aCall.isDead();
		bridges.removeCall(aCall);
		callMap.remove(aCall.getPayload());
	}

	/**
	 * Given a channel, find the call it's on, or make a new one if the channel
	 * is active.
	 * 
	 * @param chan
	 *            a channel
	 * @return the CallSession that supports this channel, or null
	 */
	CallSession getOrCreateCall(AsteriskChannel chan) {
		// The registry lookup comes first, so a channel already on a live call is handled even if
		// it is no longer active.
		CallSession c = bridges.findLiveCall(chan);
		if (c == null) {
			if (!isActive(chan))
				return null;
			c = createCall();
			c.addParticipant(chan);

		} else {
			// Existing call.
			if (chan.getRecorder() != c) {
				if (chan.getRecorder() == null) {
					// Channel is participant of an existing call.
					c.addParticipant(chan);
				} else {
					// Two calls are merged: end the channel's call and merge it in.
					chan.getRecorder().forceEnd();
					c.mergeFrom(chan.getRecorder());

				}
			}
			// Runs only for an existing call; a newly created session is returned without this
			// step.
			c.onDeadChanged();
		}
		return c;
	}

	/**
	 * Hands the dialplan to the registry to restore its indexes.
	 */
	public void forgetDialplan(XmlElement dialplan) {
		bridges.restoreIndexes(dialplan);
	}

}
