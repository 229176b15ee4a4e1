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

	@Override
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
		msg.queueName = getName();
		msg.qid = getAddress();
		msg.abandon = monitor.getWaitingCount();
		msg.complete = monitor.getCompletedCount();
		msg.holding = channel.getHeld().size();
		msg.averageHoldTime = monitor.getAverageWaitSeconds();
		dispatch(msg);
	}

	public void onStats(int holdingCount, int abandonCount, int completeCount, int transferredCount) {
		// recordCounts takes the completed count before the abandoned count, the reverse of this
		// method's parameter order.
		if (monitor.recordCounts(holdingCount, completeCount, abandonCount, transferredCount)) {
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
