package server;

import java.util.Map;

public class QueueSummaryCompleteAction extends ActionResponseParser {
    public static final String ACTION_NAME = "queuesummarycomplete";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public ObjectHolder2 createEvent(Object source) {
        return new ObjectHolder2(source);
    }

    /**
     * Adds nothing of its own; only the base response attributes are applied.
     */
    public void applyAttributes(ObjectHolder2 event, Map attrs, EventCounter processed) {
        super.applyFields(event, attrs, processed);
    }

    /**
     * Wider overloads cast to ObjectHolder2, and other event types throw ClassCastException.
     */
    @Override
    public void applyFields(AttributeHolder event, Map attrs, EventCounter processed) {
        applyAttributes((ObjectHolder2) event, attrs, processed);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attrs, EventCounter processed) {
        applyAttributes((ObjectHolder2) event, attrs, processed);
    }
}
