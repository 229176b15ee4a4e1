/*
 * Base for packet handlers: subclasses must implement handle. The other hooks default to no
 * timeout (0), not last, not persistent, accepting no peer and sending to every connection.
 */
package server;

/**
 * Base class for packet handlers.
 */
public abstract class PacketHandler {
    public abstract void handle(BufferFlusher packetWriter);

    public long getTimeout() {
        return 0;
    }

    public boolean isLast() {
        return false;
    }

    public boolean isPersistent() {
        return false;
    }

    public void onRejected(PacketBuffer inBuffer) {
        // Fails when assertions are on, so a handler that can be rejected must override this.
        assert false;
    }

    public boolean accepts(JobCallback peer) {
        return false;
    }

    public boolean shouldSend(ConnectionInfo connectionInfo) {
        return true;
    }
}
