package server;

public class StreamHandler extends MessageFieldsBase<AbstractSession2> {

    public StreamHandler(XmlElement n, boolean newMode) {
        super(n, newMode);
    }

    /**
     * Always returns null rather than a next StreamPhase.
     */
    public StreamPhase respond(final AbstractSession2 connection) {
        return null;
    }

}
