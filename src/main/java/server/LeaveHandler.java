/*
 * Handles the "leave" queue event by creating message holders. Both inherited field-filling entry
 * points cast their event to a message holder and fill it through the parent's parameter logic.
 */
package server;

import java.util.Map;

public class LeaveHandler extends AbstractQueueParamsApplier {

    public static final String NAME = "leave";

    @Override
    public String getEventName() {
        return NAME;
    }

    @Override
    public MessageHolder createEvent(final Object token) {
        return new MessageHolder(token);
    }

    public void populateEventFields(
        final MessageHolder entry,
        final Map savedVars,
        final EventCounter buffer) {
        // Calling the parent's applyParams directly avoids re-entering this class's override,
        // which would loop back here.
        super.applyParams(entry, savedVars, buffer);
	}

    @Override
    public void applyParams(
        final QueueCallerEvent entry,
        final Map savedVars,
        final EventCounter buffer) {
        // Any entry that is not a MessageHolder makes the cast fail.
        populateEventFields((MessageHolder)entry, savedVars, buffer);
    }

    @Override
    public void populateEventFields(
        final SessionEvent event,
        final Map savedVars,
        final EventCounter buffer) {
        populateEventFields((MessageHolder)event, savedVars, buffer);
    }

}
