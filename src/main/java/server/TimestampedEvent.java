package server;

/**
 * Abstract event base that records a non-null source and the AppState uptime when built;
 * subclasses supply createResult.
 */
public abstract class TimestampedEvent extends KeylessObject {
    public final long timestamp;
    public final Object source;

    protected TimestampedEvent(Object source) {
        assert source != null;
        this.source = source;
        this.timestamp = AppState.uptime();
    }

    public abstract EventType createResult();
}
