package server;

/**
 * One call waiting in (or taken from) a PBX queue: the queue, the caller's channel, its priority
 * and the time it joined. The queue marks it connected when an agent takes the call and finished
 * when it leaves the queue; markEnded records the end of the wait. A change marks the entry, and
 * sync hands it to the queue to publish.
 */
public class MediaSession extends StackedTask {
    private final PbxQueue queue;
    private final AsteriskChannel channel;
    private final int priority;
    private final long joinTime;
    private long endTime;
    private long timestamp;
    private boolean connected;
    private boolean finished;
    private boolean ended;
    private boolean ignored;
    private boolean changed;

    public MediaSession(Context context, PbxQueue queue, AsteriskChannel channel, int priority, long joinTime) {
        super(context);
        this.queue = queue;
        this.channel = channel;
        this.priority = priority;
        this.joinTime = joinTime;
        this.timestamp = joinTime;
    }

    public PbxQueue getQueue() {
        return queue;
    }

    /**
     * The queue this call waits in, as an entry of the call list.
     */
    public ContactEntry getEntry() {
        return queue;
    }

    /**
     * Where the call's state goes on each sync of the call: the queue.
     */
    public PbxQueue getSink() {
        return queue;
    }

    public AsteriskChannel getChannel() {
        return channel;
    }

    public int getPriority() {
        return priority;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        if (this.connected != connected) {
            this.connected = connected;
            setChanged(true);
        }
    }

    /**
     * A call counts as answered once an agent took it.
     */
    public boolean isAnswered() {
        return connected;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        if (this.finished != finished) {
            this.finished = finished;
            setChanged(true);
        }
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public void markDead() {
        setDead(true);
    }

    /**
     * The wait is over: the elapsed time stops growing.
     */
    public void markEnded() {
        if (!ended) {
            ended = true;
            endTime = VersionStamp.now();
        }
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * Time in the queue: from the join to the end of the wait, or to now while it lasts.
     */
    public long getElapsedMillis() {
        return (ended ? endTime : VersionStamp.now()) - joinTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
        if (changed) {
            onDeadChanged();
        }
    }

    @Override
    public AsteriskChannel getPayload() {
        return channel;
    }

    /**
     * Hands a changed entry to its queue, which publishes its entries.
     */
    @Override
    public void sync() {
        if (!changed) {
            return;
        }
        changed = false;
        queue.onDeadChanged();
    }
}
