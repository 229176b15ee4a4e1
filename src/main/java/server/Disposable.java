package server;

/**
 * Initialization and disposal of an object.
 */
public interface Disposable {
    public boolean isDisposed();

    public void dispose();

    public void initialize();
}
