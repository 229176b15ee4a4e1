/*
 * Parser for the "queuestatuscomplete" event. It creates QueueStatusCompleteEvent objects and
 * fills them only through the superclass applyFields, reading no attributes of its own. Both
 * generic entry points cast to QueueStatusCompleteEvent and route into readAttributes.
 */
package server;

import java.util.Map;

/**
 * Parses queue status complete events.
 */
public class QueueStatusEventParser extends ActionResponseParser {

    /**
     * The event name.
     */

    public static final String NAME = "queuestatuscomplete";

    public String getEventName() {
        return NAME;
    }

    public QueueStatusCompleteEvent createEvent(Object helper) {
        return new QueueStatusCompleteEvent(helper);
    }

    public void readAttributes(QueueStatusCompleteEvent event, Map attributeMap,
            EventCounter counter) {
        // The super qualifier is required, because the unqualified call would reach the override
        // below, which calls readAttributes again and recurses without end.
        super.applyFields(event, attributeMap, counter);
    }

    public void applyFields(AttributeHolder attributeHolder, Map attributeMap,
            EventCounter counter) {
        readAttributes((QueueStatusCompleteEvent) attributeHolder, attributeMap, counter);
    }

    public void populateEventFields(SessionEvent event, Map attributeMap,
            EventCounter counter) {
        readAttributes((QueueStatusCompleteEvent) event, attributeMap, counter);
    }
}
