package server;

import java.util.Map;

/**
 * Parses "queuesummarycomplete" responses into QueueSummaryCompleteEvent objects, filling only the
 * fields the superclass's applyFields sets.
 */
public class QueueSummaryCompleteAction extends ActionResponseParser {
    public static final String ACTION_NAME = "queuesummarycomplete";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public QueueSummaryCompleteEvent createEvent(Object source) {
        return new QueueSummaryCompleteEvent(source);
    }

    public void applyAttributes(QueueSummaryCompleteEvent event, Map attrs, EventCounter processed) {
        // The super qualifier matters: an unqualified call would reach this class's override,
        // which calls back here without end.
        super.applyFields(event, attrs, processed);
    }

    /**
     * Wider overloads cast to QueueSummaryCompleteEvent, and other event types throw ClassCastException.
     */
    @Override
    public void applyFields(AttributeHolder event, Map attrs, EventCounter processed) {
        applyAttributes((QueueSummaryCompleteEvent) event, attrs, processed);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attrs, EventCounter processed) {
        // Same cast as applyFields, so any other SessionEvent type throws ClassCastException.
        applyAttributes((QueueSummaryCompleteEvent) event, attrs, processed);
    }
}
