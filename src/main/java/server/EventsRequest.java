/*
 * Action named Events that carries one event name, given at construction or set later; both
 * constructors pass the shared ACTION_TYPE to the superclass.
 */
package server;

public class EventsRequest extends AbstractAction {
    
    private static final String NAME = "Events";
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);

    private String eventName;

    /**
     * Leaves eventName null until setEventName is called.
     */
    public EventsRequest() {
        super(ACTION_TYPE);
    }

    public EventsRequest(String newEventName) {
        super(ACTION_TYPE);
        this.eventName = newEventName;
    }

    @Override
    public String getAction() {
        return NAME;
    }
    
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String c) {
        this.eventName = c;
    }
}
