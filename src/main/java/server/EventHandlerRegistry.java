package server;

/**
 * The calls of a server as the HUD side knows them: one ConnectionListBuilder per call id, whose
 * current event is the call's latest CallInfo. A service of the ServerComponent; the call events
 * reach it through the DelegatingListener it registers on the server's channel.
 */
public class EventHandlerRegistry extends AbstractEntryStore {

    public EventHandlerRegistry(Session session, AbstractChannel channel) {
        super(session, channel);
        channel.register(ServerRegistry.TYPE_CallInfo, new DelegatingListener(this));
        channel.register(ServerRegistry.TYPE_CallDeadEvent, new DialogFilter(this));
    }

    @Override
    protected ChannelEvent createEntry(Object key) {
        return new ConnectionListBuilder((VersionedId) key, this);
    }

    /**
     * The entry of a call, or null.
     */
    public ChannelEvent getItem(Object call) {
        return findEntry(call);
    }

    /**
     * A call's info: stored as the current event of the call's entry; true when it changed.
     */
    public boolean handle(Object call, AbstractEvent info) {
        return store(call, info);
    }

    /**
     * A call (dialog) has ended: its entry is dropped, so the clients are told it is dead; false when
     * the call was not known here.
     */
    public boolean handles(Object dialog) {
        return disableEntry(dialog);
    }
}
