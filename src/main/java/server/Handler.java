package server;

/**
 * Work done on each client connection a Matcher3 selected.
 */
public interface Handler {
    void handle(ClientConnection connection);
}
