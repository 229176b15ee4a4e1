package server;

/**
 * Requests the server uptime and reports the computed start time to the listener.
 */
public class UptimeCheck extends AbstractMessageHandler {

    private final PbxQueueModel listener;

    private long uptime;

    public UptimeCheck(final PbxQueueModel listener) {
        this.listener = listener;
    }

    @Override
    public void handle(final EventSink sink, final ServerSession sender) {
        sink.sendRequest(new CommandAction("show uptime"), this);
    }

    /**
     * Only a positive start time is passed to the listener.
     */
    @Override
    public void close() {
        if (uptime > 0) {
            listener.setTimestamp(uptime);
        }
    }

    @Override
    protected boolean handleEvent(final ProcessingError m) {
        // Stores the start time computed from the event's "result" text.
        uptime = parseUptime(m.getAttribute("result"));
        return true;
    }

    /**
     * Parses the duration between the first ':' and the "Last reload" part
     * (or the first line break) and returns the current time minus it.
     */
    private static long parseUptime(final String tag) {
        if (ParseUtil.isEmpty(tag)) {
            return VersionStamp.now();
        }
        int idx = tag.indexOf("Last reload");
        if (idx == -1) {
            idx = tag.indexOf(10);
            if (idx == -1) {
                idx = tag.length() + 1;
            }
        }
        int idx2 = tag.indexOf(58);
        final long l = ParseUtil.parseDurationMillis(tag.substring(idx2 + 1, idx - 1));
        return VersionStamp.now() - l;
    }

    @Override
    protected boolean handleFilter(final AttributeHolder fl) {
        // Only QueueStatusCompleteEvent responses are accepted.
        if (fl instanceof QueueStatusCompleteEvent)
            return true;
        return false;
    }
}
