/*
 * Tracks queue calls by media session and keeps live counts of queued and held calls, along with
 * running totals and a smoothed average wait. CallInfo updates are mapped to a QueueCallState, and
 * transition then moves the counts from the old state to the new one. A null state ends the call:
 * it is stamped, marked ended, synced and dropped from the map. The stored totals can also be
 * replaced from outside through updateStats or cleared through resetStats.
 */
package server;

import java.util.HashMap;
import java.util.Map;

class CallQueueTracker {

	private static final int MAX_ENTRIES = 10000;
	/**
	 * Holds only calls whose state is non-null; a call with no entry reads as not tracked.
	 */
	private final Map /* < MediaSession , QueueCallState > */activeCalls;
	private int waitingCount;
	private int abandonedCount;
	private int queuedCount;
	private int heldCount;
	private int eventCount;
	private long totalWaitMillis;
	private int averageWaitSeconds;

	public CallQueueTracker() {
		activeCalls = new HashMap();
		averageWaitSeconds = 0;
	}

	public QueueCallState getCallState(VersionedId callId) {
		// The calls are tracked by media session: the call's own is looked up.
		CallSession call = ServerSession.current().getManager().getRegistry().getCall(callId);
		// Returns null in two cases: when the registry does not know the call, and when its media
		// session is not tracked.
		return call == null ? null : (QueueCallState) activeCalls.get(call.getMediaSession());
	}

	/**
	 * Ends tracking for the call, using the same rules as a null state in transition.
	 */
	public boolean onCall(CallDeadEvent call, CallSession session) {
		return transition(null, session);
	}

	public boolean onCallInfo(CallInfo info, CallSession session) {
		MediaSession mediaSession = session.getMediaSession();
		int participantCount = session.countParticipants();
		// A call that has stopped ringing and has more than one participant leaves tracking here.
		// It adds to waitingCount only if it was IN_QUEUE, its state's count is undone as in
		// transition, and this path always returns true.
		if (!session.isRinging() && participantCount > 1) {
			QueueCallState previous = (QueueCallState) activeCalls.remove(mediaSession);
			if (previous == QueueCallState.IN_QUEUE) {
				waitingCount++;
				queuedCount--;
			} else if (previous == QueueCallState.ON_HOLD)
				heldCount--;

			return true;
		}

		// The branches are tried in order, and the first match wins. For example, an unanswered
		// call with two connections that is not dead becomes IN_QUEUE even if one of those
		// connections is on hold. A call with no participants gets null, which ends it.
		QueueCallState state = null;
		if (mediaSession.isAnswered()
				&& !mediaSession.isIgnored()
				&& session.countParticipants() > 1) {
			state = QueueCallState.TALKING;
		} else if (participantCount == 0) {
			state = null;
		} else if (info.connections.length == 2
				&& !mediaSession.isDead()) {
			state = QueueCallState.IN_QUEUE;
		} else if (isOnHold(info)) {
			state = QueueCallState.ON_HOLD;
		} else if (session.countParticipants() > 1) {
			state = QueueCallState.TALKING;
		} else
			return false;

		return transition(state, session);
	}

	/**
	 * True as soon as any connection is in HOLD; an empty connection list gives false.
	 */
	private boolean isOnHold(CallInfo call) {
		CallConnection[] connections = call.connections;
		for (int i = 0; i < connections.length; i++) {
			CallConnection connection = connections[i];
			if (connection.connectionState == CallState.HOLD)
				return true;
		}

		return false;
	}

	/**
	 * Returns false, changing nothing, when the media session is ignored or the state is the same
	 * as before. Otherwise it first undoes the count for the previous state and then applies the
	 * count for the new one, so that queuedCount and heldCount always match the entries in the
	 * map.
	 */
	private boolean transition(QueueCallState state, CallSession call) {

		MediaSession mediaSession = call.getMediaSession();

		if (mediaSession.isIgnored())
			return false;

		assert mediaSession != null;

		QueueCallState previous = (QueueCallState) activeCalls.get(mediaSession);
		if (previous == state) {

			return false;
		}

		if (previous != null)
			switch (previous) {
			case IN_QUEUE:
				queuedCount--;
				break;

			case ON_HOLD:
				heldCount--;
				break;
			}
		if (state != null) {
			switch (state) {
			case IN_QUEUE:
				queuedCount++;
				break;

			case ON_HOLD:
				heldCount++;
				break;

			case TALKING:
				// Only a call moving from IN_QUEUE to TALKING changes the average wait.
				if (previous == QueueCallState.IN_QUEUE) {
					int callWaitSeconds = 0;
					if (mediaSession != null) {
						callWaitSeconds = (int) (mediaSession.getElapsedMillis() / 1000L);
						// Uses a weighted average of three parts old to one part new, with integer
						// division, and seeds an empty average with 2. For example, an average of
						// 0 with a 10 s wait gives (2*3+10)/4 = 4; a further 20 s wait then gives
						// (4*3+20)/4 = 8.
						averageWaitSeconds = ((averageWaitSeconds == 0 ? 2 : averageWaitSeconds) * 3 + callWaitSeconds) / 4;
					}

					mediaSession.setTimestamp(VersionStamp.now());
					mediaSession.setChanged(true);

				}
				break;
			}
			activeCalls.put(mediaSession, state);
		} else {
			mediaSession.setTimestamp(VersionStamp.now());
			mediaSession.markEnded();

			if (previous == QueueCallState.IN_QUEUE) {
				waitingCount++;
				sendAbandonedAlert(mediaSession);
			} else {
				abandonedCount++;
				int callWaitSeconds = 0;
				if (mediaSession != null) {
					callWaitSeconds = (int) (mediaSession.getElapsedMillis() / 1000L);
					totalWaitMillis += callWaitSeconds;
				}
			}

			eventCount++;
			activeCalls.remove(mediaSession);

			mediaSession.setChanged(true);
			mediaSession.sync();

		}
		return true;
	}

	/**
	 * Builds a popup alert sent from the call's queue, naming the queue and the caller. The caller
	 * ID is the answered one where present, otherwise the initial one. The hold time is given in
	 * whole seconds.
	 */
	private void sendAbandonedAlert(MediaSession mediaSession) {
		PopupAlertMessage alertMessage = new PopupAlertMessage();
		CallQueue queue = mediaSession.getQueue();

		alertMessage.fromAddress = queue.getJid();
		alertMessage.sender = CallerId.of(queue.getAddress(), queue
				.getName());
		alertMessage.type = "q-alert";
		alertMessage.title = 2;
		alertMessage.displayTime = 10000;
		Map parameters = new HashMap();
		parameters.put("queueName", queue.getName());
		if (mediaSession != null) {
			AsteriskChannel call = mediaSession.getChannel();
			CallerId callerId = call.getAnsweredCallerId();
			if (callerId == null)
				callerId = call.getInitialCallerId();
			parameters.put("address", callerId.number.extension);
			parameters.put("callerName", callerId.name);
			alertMessage.entryId = callerId.number;
			parameters.put("holdTime", String.valueOf((int) (mediaSession
					.getElapsedMillis() / 1000L)));
		}
		parameters.put("specType", "abandoned");
		alertMessage.parameters = parameters;
		queue.send(alertMessage, null, 3);
	}

	/**
	 * The tracked calls are forgotten with their queued and held counts; they are counted again at
	 * their next change. eventCount is left unchanged.
	 */
	public void resetStats() {
		waitingCount = 0;
		abandonedCount = 0;
		totalWaitMillis = 0L;
		averageWaitSeconds = 0;
		queuedCount = 0;
		heldCount = 0;
		activeCalls.clear();
	}

	public int getWaitingCount() {
		return waitingCount;
	}

	public int getAbandonedCount() {
		return abandonedCount;
	}

	public int getAverageWaitSeconds() {
		return averageWaitSeconds;
	}

	/**
	 * The sum of waitingCount and abandonedCount.
	 */
	public int getTotalCount() {
		return waitingCount + abandonedCount;
	}

	public int getQueuedCount() {
		return queuedCount;
	}

	public int getHeldCount() {
		return heldCount;
	}

	/**
	 * Overwrites four stored figures with the given values. Returns true if at least one of them
	 * differed. The queued and held counts and the tracked calls are left alone.
	 */
	public boolean updateStats(int waiting, int abandoned, int count, int averageWaitTime) {
		boolean changed = false;
		if (waitingCount != waiting) {
			waitingCount = waiting;
			changed = true;
		}
		if (abandonedCount != abandoned) {
			abandonedCount = abandoned;
			changed = true;
		}
		if (eventCount != count) {
			eventCount = count;
			changed = true;
		}
		if (averageWaitSeconds != averageWaitTime) {
			averageWaitSeconds = averageWaitTime;
			changed = true;
		}

		return changed;
	}
}
