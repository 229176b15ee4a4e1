package server;

import java.util.Map;

/**
 * OriginateFailure Event.
 */
public class OriginateFailureHandler extends OriginateResponseEvent {

    /**
     * Lowercase event name returned by getEventName.
     */
    public static final String NAME = "originatefailure";

    /**
     * Get event name (Event).
     */
    public String getEventName() {
        return NAME;
    }

    /**
     * Create new event.
     */
    public FailedOriginateResponse createEvent(Object source) {
        return new FailedOriginateResponse(source);
    }

    /**
     * Populate not null fields of the event.
     * Read values from the map.
     */
    public void populateEvent(FailedOriginateResponse evt, Map eventFields, EventCounter counter) {
        // No fields of its own; all come from the shared originate-response parsing.
        super.populateEvent(evt, eventFields, counter);
    }
}
