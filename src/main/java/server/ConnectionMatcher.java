package server;

/**
 * Selects client connections, e.g. those of one server or one user.
 */
public interface ConnectionMatcher {
    boolean matches(ClientConnection connection);
}
