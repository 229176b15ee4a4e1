package server;

import java.util.Map;

/**
 * Handles responses named "voicemailuserentrycomplete".
 */
public class VoicemailUserEntryHandler extends ActionResponseParser {
    public static final String ACTION_NAME = "voicemailuserentrycomplete";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public ObjectWrapper6 createEvent(Object e) {
        return new ObjectWrapper6(e);
    }

    /**
     * Only delegates to super, typed to ObjectWrapper6.
     */
    public void dispatchEvent(ObjectWrapper6 log, Map params, EventCounter cnt) {
        super.applyFields(log, params, cnt);
    }
}
