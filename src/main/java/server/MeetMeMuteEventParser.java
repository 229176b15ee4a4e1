package server;

import java.util.Map;

public class MeetMeMuteEventParser extends ChannelVariablesBase {
    public static final String ACTION_NAME = "meetmemute";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public ToggleableEntity createEvent(Object source) {
        return new ToggleableEntity(source);
    }

    /**
     * status is parsed as a boolean into enabled. When it is absent, enabled is left unchanged.
     */
    public void applyAttributes(ToggleableEntity event, Map attrs, EventCounter processed) {
        super.populateEventFields(event, attrs, processed);
        String value;
        if ((value = getAttribute(attrs, "status", true, processed)) != null)
            event.setEnabled(toBoolean(value, "status"));
    }

    @Override
    public void populateEventFields(ProfileItem event, Map attrs, EventCounter processed) {
        applyAttributes((ToggleableEntity) event, attrs, processed);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attrs, EventCounter processed) {
        applyAttributes((ToggleableEntity) event, attrs, processed);
    }
}
