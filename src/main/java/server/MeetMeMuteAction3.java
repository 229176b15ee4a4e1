package server;

import java.util.Map;

public class MeetMeMuteAction3 extends ChannelVariablesBase {
    public static final String ACTION_NAME = "meetmemute";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public ToggleableEntity newEvent(Object source) {
        return new ToggleableEntity(source);
    }

    /**
     * status is parsed as a boolean into enabled. When it is absent, enabled is left unchanged.
     */
    public void applyAttributes(ToggleableEntity event, Map attrs, EventCounter processed) {
        super.applyAttributes(event, attrs, processed);
        String value;
        if ((value = readAttribute(attrs, "status", true, processed)) != null)
            event.setEnabled(parseBoolean(value, "status"));
    }

    @Override
    public void applyAttributes(ChannelVariablesEvent event, Map attrs, EventCounter processed) {
        applyAttributes((ToggleableEntity) event, attrs, processed);
    }

    @Override
    public void applyAttributes(SessionEvent event, Map attrs, EventCounter processed) {
        applyAttributes((ToggleableEntity) event, attrs, processed);
    }
}
