/*
 * Contract for a link to another server. It covers state tracking, remote info, handler
 * registration, queue processing, event support checks and disconnect.
 */
package server;

/**
 * Represents a connection to another server.
 */
public interface ServerConnection {
    ChangeTracker getState();

    void disconnect();

    Visitor getRemoteInfo();

    boolean isSynchronized();

    void processQueue();

    boolean supports(AbstractEvent event);

    void addHandler(final PacketHandler handler);

    boolean isClosed();
}
