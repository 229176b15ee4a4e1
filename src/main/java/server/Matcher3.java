package server;

/**
 * Selects client connections, e.g. those of one server or one user.
 */
public interface Matcher3 {
    boolean matches(ClientConnection connection);
}
