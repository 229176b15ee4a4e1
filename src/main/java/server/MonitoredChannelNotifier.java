package server;

/**
 * Extends {@link StackedTask} to track queue statistics of a channel
 * and publish them as {@link QueueStats}.
 */
public class MonitoredChannelNotifier extends StackedTask {

	private final CallQueueTracker monitor = new CallQueueTracker();
	private final MonitoredChannel channel;

	public MonitoredChannelNotifier(MonitoredChannel qs) {
		super(qs.getId());
		this.channel = qs;
	}

	public ExtensionAddress getAddress() {
		return channel.getAddress();
	}

	public void onCall(CallInfo log, CallSession incomingCall) {
		// Statistics are only published when record reports a change.
		if (monitor.onCallInfo(log, incomingCall)) {
			sync();
		}
	}

	public void onCall(CallDeadEvent e, CallSession incomingCall) {
		if (monitor.onCall(e, incomingCall)) {
			sync();
		}
	}

	public void resetStats() {
		// After a reset, onDeadChanged is signalled instead of publishing through sync.
		monitor.resetStats();
		onDeadChanged();
	}

	@Override
	public void sync() {
		QueueStats msg = new QueueStats();
		msg.timestampSince = channel.getTimestamp();
		msg.qid = getAddress();
		msg.abandon = monitor.getWaitingCount();
		msg.complete = monitor.getAbandonedCount();
		msg.holding = channel.getHeld().size();
		msg.averageHoldTime = monitor.getAverageWaitSeconds();
		dispatch(msg);
	}

	public void onStats(int holdingCount, int abandonCount, int completeCount, int transferredCount) {
		// The tracker keeps abandoned calls as its waiting count and completed ones as its abandoned
		// count; every ended call is an event. The held calls come from the channel at sync, and
		// the average wait stays the tracker's own.
		if (monitor.updateStats(abandonCount, completeCount, abandonCount + completeCount,
				monitor.getAverageWaitSeconds())) {
			onDeadChanged();
		}
	}

	@Override
	protected void onDeadChanged() {
		super.onDeadChanged();
	}

	public void readStats(XmlElement stats) {
	}

}
