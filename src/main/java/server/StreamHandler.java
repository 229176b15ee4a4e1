/*
 * Message handler whose process returns null for every channel, so it supplies no next stream
 * phase.
 */
package server;

public class StreamHandler extends MessageFieldsBase {

    public StreamHandler(XmlElement n, boolean newMode) {
        super(n, newMode);
    }

    public StreamPhase process(final Channel connection) {
        return null;
    }

}
