package server;

public class DisconnectEvent extends SessionEvent {

    /**
     * Constructor
     */
    public DisconnectEvent(Object o) {
        // Wraps any object as the event source; adds no fields.
        super(o);
    }
}
