package server;

/**
 * Callback interface with a single method receiving an AbstractEvent.
 */
public interface ResponseListener {
    public void onEvent(AbstractEvent event);
}
