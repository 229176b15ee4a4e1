package server;

/**
 * Marker interface.
 */
public interface Marker2 {
}
