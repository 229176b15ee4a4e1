package server;

/**
 * Initialization and disposal of an object.
 */
public interface Lifecycle3 {
    public boolean isDisposed();

    public void dispose();

    public void initialize();
}
