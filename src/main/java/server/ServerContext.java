/*
 * Abstract base whose most recently constructed instance becomes the static singleton that
 * getInstance returns, null until one is built.
 */
package server;

public abstract class ServerContext {


    private static ServerContext instance;

    protected ServerContext() {
        instance = this;
    }

    public abstract void handleEvent(AbstractEvent event);

    /**
     * The name most callers use for handleEvent.
     */
    public final void handleOi(AbstractEvent event) {
        handleEvent(event);
    }
    public static ServerContext getInstance() {
        return instance;
    }
    public abstract void dispatch(Task task);
}
