package server;

/**
 * Work done on each client connection a ConnectionMatcher selected.
 */
public interface Handler {
    void handle(ClientConnection connection);
}
