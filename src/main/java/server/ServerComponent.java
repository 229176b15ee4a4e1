package server;

import java.util.Collection;

/**
 * Represents a server known to this one.
 */
public abstract class ServerComponent extends AbstractChannel {
    public final EventHandlerRegistry sessionManager;
    public final ConferenceListNode outgoingHandler;
    public final PeerListNode             streamHandler;
    protected final EventListenerRegistry        messageQueue = new EventListenerRegistry();
    public final SubgraphContainer   pendingHandler;

    /**
     * Information about the server, such as its password and short name.
     */
    public PbxConnection serverInfo;
    public final boolean                local;
    public final QueuesNode connectionPool;

    /**
     * The identity of this server.
     */
    public final ServerName serverId;

    /**
     * Looks up whether the specified event can be accessed by everyone; always <code>false</code> here.
     *
     * @param event The event in question.
     *
     * @return <code>false</code>.
     */
    public static boolean isAllowed(final AbstractEvent event) {
        // Always false, whatever the event.
        return false;
    }

    /**
     * Creates a new instance for the specified server.
     *
     * @param session The session manager for the service.
     * @param info The information about the server.
     */
    public ServerComponent(final Session session, final PbxConnection info) {
        super(session);

        // The queue is registered before the checks below, so it stays registered even if
        // construction fails.
        ServerRegistry.registerAll(messageQueue);

        serverInfo   = info;

        // The check comes after the assignment, and info is dereferenced next, so with assertions
        // off a null info throws NullPointerException.
        assert info != null : "server info is null";

        // local copies info.isSecure() at construction. isLocal() is a separate check on domain
        // ownership.
        this.local = info.isSecure();
        serverId   = info.getSession();

        assert serverId != null : "server id is null";

        // The five child nodes are created and registered in this order, each with the same
        // session and this server.
        addService(sessionManager   = new EventHandlerRegistry(session, this));
        addService(connectionPool   = new QueuesNode(session, this));
        addService(outgoingHandler  = new ConferenceListNode(session, this));
        addService(streamHandler    = new PeerListNode(session, this));
        addService(pendingHandler   = new SubgraphContainer(session, this));
    }

    /**
     * Returns the password of the server.
     *
     * @return The password.
     */
    @Override
    public String getPassword() {
        // Reads the current serverInfo, so setContext changes the password returned.
        return serverInfo.getPassword();
    }

    /**
     * Queues up an event for dispatch to the server.
     *
     * @param event The event.
     * @param filter The recipients filter.
     */
    @Override
    public void dispatch(final AbstractEvent event, final Filter filter) {
        // Only queues the event; nothing is sent here.
        messageQueue.addToBuckets(event, filter);
    }

    /**
     * Delivers the event to the listeners registered on this server for its type.
     *
     * @param event The event.
     */
    public void fireEvent(final AbstractEvent event) {
        messageQueue.dispatch(event);
    }

    /**
     * Not used.
     *
     * @param event The event.
     */
    @Override
    public void onEvent(final AbstractEvent event) {
    }

    /**
     * Returns the identity of the server.
     *
     * @return The server identity.
     */
    @Override
    public ServerName getRoot() {
        return serverId;
    }

    /**
     * Returns the jabber id associated with the object.
     *
     * @return The jabber id associated with the object.
     */
    public Jid getServerJid() {
        return getRoot().monitor;
    }

    /**
     * Not supported; always returns <code>null</code>.
     *
     * @param sessionJid The session jid for the new session.
     *
     * @return <code>null</code>.
     */
    @Override
    public VCard createSession(final Jid sessionJid) {
        return null;
    }

    /**
     * Returns whether this channel owns its domain.
     *
     * @return <code>true</code> if this is the owner; <code>false</code>, otherwise.
     */
    @Override
    public boolean isLocal() {
        return getOwner().localServer == this;
    }

    /**
     * Describes this node.
     *
     * @param description The map of elements to describe this server and nested objects.
     */
    @Override
    public void onEvent(final StubDP description) {
        // A dead server is described by root and jid only; a live one gets the full info object.
        if (isDead()) {
            final DefaultTypeValue element = new DefaultTypeValue();

            element.serverId = getRoot();
            element.fromAddress = getServerJid();

            description.add(element);
        } else {
            description.add(buildServerInfo());
        }
    }

    /**
     * Allows subclasses to insert nested objects into the event object.
     *
     * @param tracker The pending set of address updates.
     * @param linker The visitor deciding which objects may be added.
     */
    @Override
    protected void onVisit(final ChangeTracker tracker, final Visitor linker) {
        super.onVisit(tracker, linker);

        if (!isDead()) {
            final DefaultFactory info;

            info = buildServerInfo();

            // Info is added only for live servers the visitor may access.
            if (linker.canAccess(info)) {
                tracker.add(info);
            }
        }
    }

    /**
     * Builds the server info event object for this description.
     *
     * @return The top-level event object for this description.
     */
    private DefaultFactory buildServerInfo() {
        final DefaultFactory info;

        info = new DefaultFactory();

        info.serverId = getRoot();
        // The domain must have an owner, or this throws NullPointerException.
        info.fromAddress = getOwner().localServer.getServerJid();
        info.properties.put("shortName", serverInfo.getUsername());

        return info;
    }

    /**
     * Updates the server objects with the supplied information.
     *
     * @param info The information objects.
     */
    @Override
    public void setContext(final PbxConnection info) {
        // Replaces the info only. local and serverId keep their constructor values.
        serverInfo = info;
    }

    public abstract Collection getAllUsers();

    public abstract ChatProtocol getProtocol();

    @Override
    public ChatProtocol createConfig() {
        return getProtocol();
    }

    /**
     * Adds a service of this server as a child node.
     */
    protected final void addService(final SceneNode service) {
        addChild(service);
    }
}
