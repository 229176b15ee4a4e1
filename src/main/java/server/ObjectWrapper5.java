package server;

public class ObjectWrapper5 extends SessionEvent {

    /**
     * Constructor
     */
    public ObjectWrapper5(Object o) {
        // Wraps any object as the event source; adds no fields.
        super(o);
    }
}
