package server;

/**
 * A value that knows the key it is stored under.
 */
public interface Keyed {
    Object getKey();
}
