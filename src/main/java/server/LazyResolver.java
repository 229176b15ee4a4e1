package server;

/**
 * Resolver that yields no phase.
 */
public class LazyResolver extends MessageFieldsBase {

    public LazyResolver(XmlElement element, boolean content) {
        super(element, content);
    }

    /**
     * Returns no phase.
     */
    public StreamPhase process(Channel session) {
        // Always null, meaning no next phase.
        return null;
    }
}
