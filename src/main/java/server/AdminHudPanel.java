package server;

/**
 * AdminHudPanel -- holds the admin HUD data element of the server.
 */
public class AdminHudPanel extends ServerTask {
    protected ServerName target;

    /**
     * Constructor for the AdminHudPanel object
     */
    public AdminHudPanel() {
    }

    /**
     * Constructor for the AdminHudPanel object
     */
    public AdminHudPanel(AbstractChannel channel) {
        // target is set before setup, so getId works for objects built this way.
        target = channel.getRoot();
        setup(channel);
    }

    /**
     * Sets up the document of the AdminHudPanel object
     */
    protected void setup(AbstractChannel channel) {
        // The document is rebuilt on each setup and filled in by the channel.
        document = new XmlElement(new NamePair("hud:admin:data", "server"));
        channel.writeTo(document);
    }

    /**
     * Does nothing.
     */
    @Override
    protected void runTask() {
    }

    /**
     * Get the serverName object
     */
    public String getId() {
        // Throws NullPointerException when built with the no-argument constructor, as target stays
        // null.
        return target.toString();
    }
}
