package server;

import java.util.Map;

public class LeaveHandler extends AbstractQueueParamsApplier {

    public static final String NAME = "leave";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MessageHolder createEntry(final Object token) {
        return new MessageHolder(token);
    }

    /**
     * Both generic overloads below end here.
     */
    public void populateEventFields(
        final MessageHolder entry,
        final Map savedVars,
        final EventCounter buffer) {
        super.populateEventFields(entry, savedVars, buffer);
	}

    @Override
    public void populateEventFields(
        final AbstractRecord2 entry,
        final Map savedVars,
        final EventCounter buffer) {
        // The cast selects the MessageHolder overload. Any other record type throws
        // ClassCastException.
        populateEventFields((MessageHolder)entry, savedVars, buffer);
    }

    @Override
    public void populateEventFields(
        final SessionEvent event,
        final Map savedVars,
        final EventCounter buffer) {
        // The same funnel applies to events; the event must be a MessageHolder.
        populateEventFields((MessageHolder)event, savedVars, buffer);
    }

}
