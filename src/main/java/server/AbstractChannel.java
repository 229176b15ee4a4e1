package server;

/**
 * Base class for channels to clients.
 */
public abstract class AbstractChannel extends SceneNode implements ResponseListener {
    protected AbstractChannel(Session session) {
        super(session);
    }

    /**
     * Dispatch the specified event to channel according to the specified filter.
     */
    public abstract void dispatch(AbstractEvent event, Filter filter);

    /**
     * Registers the filter as listener for events of the given type (same as dispatch).
     */
    public void register(AbstractEvent type, Filter filter) {
        dispatch(type, filter);
    }

    /**
     * the name of this channel
     */
    @Override
    public abstract ServerName getRoot();

    public Jid getDescriptor() {
        // A new Jid is built on every call, from getRoot() and an empty string.
        return new Jid(getRoot(), "");
    }

    public abstract boolean authenticate(String name, String password, ServerName serviceIfAny, PermissionType
            operation);

    /**
     * Indicates whether this channel is local.
     */
    public abstract boolean isLocal();

    public abstract void setContext(PbxConnection context);

    /**
     * Does nothing by default.
     */
    public void dump(IndentedWriter message) {
    }

    public abstract VCard createSession(Jid jid);

    /**
     * get agent password.
     */
    public abstract String getPassword();

    /**
     * Writes the id, the class name and the channel details to the element.
     */
    public void writeTo(XmlElement element) {
        // The id and class attributes are written before subclasses add their own details.
        element.setServerRef("id", getRoot());
        element.addAttribute("class", getClass().getSimpleName());
        writeDetails(element);
    }

    protected abstract void writeDetails(XmlElement xmlElement);

    @Override
    public abstract void onEvent(AbstractEvent event);

    public abstract void shutdown();

    public abstract ChatProtocol createConfig();

    /**
     * Performs initialization routines for the channel before it's put to use.
     */
    public void initialize() {
    }

    public Channel getProxy() {
        // Returns null unless a subclass overrides it, so callers must handle null.
        return null;
    }
}
