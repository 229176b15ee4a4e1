/*
 * Node that keeps the latest event for a payload and hands it to stubs and visitors. setCurrent
 * replaces the held event only when it differs and the shouldUpdate hook agrees, then calls
 * register. Once the node is dead, onEvent reports a freshly computed event instead of the held
 * one.
 */
package server;

public abstract class ChannelEvent extends Node {

    private static final StatCounter duplicateLog = new TrafficCounter("event.duplicate");
    private final AbstractEntryStore source;
    private final Object payload;
    /**
     * Volatile so onEvent and onVisit see the last event stored by setCurrent; null until the
     * first store.
     */
    protected volatile AbstractEvent current;

    protected ChannelEvent(AbstractEntryStore source, Object payload) {
        super(source.getSession(), source.getOwner());
        assert payload != null;
        this.source = source;
        this.payload = payload;
    }

    public AbstractEvent getCurrent() {
        return this.current;
    }

    @Override
    public final Object getPayload() {
        return this.payload;
    }

    public final void setCurrent(AbstractEvent newEvent) {
        // An event equal to the held one only bumps the duplicate counter, so repeats never
        // trigger register.
        if (ObjectUtils.equals(newEvent, this.current)) {
            duplicateLog.increment();
            return;
        }
        if (!this.shouldUpdate(newEvent, this.current)) {
            return;
        }
        this.current = newEvent;
        this.register();
    }

    protected boolean shouldUpdate(AbstractEvent next, AbstractEvent current) {
        return true;
    }

    @Override
    public void onEvent(StubDP stub) {
        if (this.isDead()) {
            AbstractEvent event = this.computeCurrent();
            if (event != null) {
                // A computed event with no sender gets the owner's address before it is handed to
                // the stub.
                if (event.fromAddress == null) {
                    event.fromAddress = this.getOwner().getAddress();
                }
                stub.addItem(event);
            }
        } else if (this.current != null) {
            stub.addItem(this.current);
        }
    }

    @Override
    protected void onVisit(ChangeTracker tracker, Visitor visitor) {
        if (this.current != null && visitor.canAccess(this.current)) {
            tracker.add(this.current);
        }
    }

    protected abstract AbstractEvent computeCurrent();

    protected AbstractEntryStore getSource() {
        return this.source;
    }
}
