package server;

/**
 * One member of a conference room: the room, the member's user number in it, the channel, the
 * time of the last join or leave event and whether the member is muted. A task attached to the
 * entry runs once the member has left the room.
 */
public class RoutingEntry {
    private final Context context;
    private final Selection room;
    private final int userNumber;
    private final AsteriskChannel channel;
    private long target;
    private boolean muted;
    private Runnable task;

    /**
     * @param time when the member joined.
     */
    public RoutingEntry(Context context, Selection room, int userNumber, AsteriskChannel channel, long time) {
        this.context = context;
        this.room = room;
        this.userNumber = userNumber;
        this.channel = channel;
        this.target = time;
    }

    public Context getContext() {
        return context;
    }

    public Selection getRoom() {
        return room;
    }

    public AsteriskChannel getChannel() {
        return channel;
    }

    public Integer getUserNumber() {
        return Integer.valueOf(userNumber);
    }

    /**
     * Time of the last join or leave event of this member.
     */
    public long getTarget() {
        return target;
    }

    public void setTarget(long time) {
        this.target = time;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * A change is shown on the member's channel.
     */
    public void setMuted(boolean muted) {
        if (this.muted != muted) {
            this.muted = muted;
            if (channel != null) {
                channel.notifyChanged();
            }
        }
    }

    /**
     * Keeps a task to run when the member leaves the room; a later task replaces an earlier one.
     */
    public void attachTask(Runnable task) {
        this.task = task;
    }

    /**
     * Runs and drops the attached task, if any. Called when the member has left the room.
     */
    public void runAttachedTask() {
        final Runnable pending = task;
        task = null;
        if (pending != null) {
            pending.run();
        }
    }

    /**
     * Writes the member's state as attributes of the given element (channel dumps).
     */
    public void writeTo(XmlElement element) {
        element.addAttribute("room", room == null ? "null" : room.getExtension());
        element.setInt("userNumber", userNumber);
        element.addAttribute("channel", channel == null ? "null" : channel.getChannelName());
        element.addAttribute("time", DateUtils.format(new java.util.Date(target)));
        element.setBoolean("muted", muted);
    }

    @Override
    public String toString() {
        return "RoutingEntry[" + userNumber + " " + (channel == null ? "null" : channel.getChannelName()) + "]";
    }
}
