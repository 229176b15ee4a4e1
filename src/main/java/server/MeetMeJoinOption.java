package server;

import java.util.Map;

/**
 * Handles the meetmejoin event.
 */
public class MeetMeJoinOption extends ChannelVariablesBase {

    /**
     * Event name under which this handler is registered.
     */
    public static final String MEETME_JOIN = "meetmejoin";

    @Override
    public String getEventName() {
        return MEETME_JOIN;
    }

    /**
     * @param item
     * @return
     */
    @Override
    public MeetMeJoinEvent createEvent(Object item) {
        return new MeetMeJoinEvent(item);
    }

    public void handleMessage(MeetMeJoinEvent session, Map from, EventCounter manager) {
        super.populateEventFields(session, from, manager);
    }

    /**
     * @param i
     * @param attrs
     * @param module
     */
    @Override
    public void populateEventFields(ProfileItem i, Map attrs, EventCounter module) {
        // Items are cast to MeetMeJoinEvent, so anything else passed here throws
        // ClassCastException.
        handleMessage((MeetMeJoinEvent) i, attrs, module);
    }

    /**
     * @param event
     * @param superAttrs
     * @param module
     */
    @Override
    public void populateEventFields(SessionEvent event, Map superAttrs, EventCounter module) {
        // Same cast applies here: events must be MeetMeJoinEvent instances.
        handleMessage((MeetMeJoinEvent) event, superAttrs, module);
    }
}
