/*
 * Response parser bound to the name voicemailuserentrycomplete. It builds a
 * VoicemailUserEntryCompleteEvent from the raw source object and fills its fields from the
 * parameter map through the superclass's applyFields.
 */
package server;

import java.util.Map;

public class VoicemailUserEntryHandler extends ActionResponseParser {
    public static final String ACTION_NAME = "voicemailuserentrycomplete";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public VoicemailUserEntryCompleteEvent createEvent(Object e) {
        return new VoicemailUserEntryCompleteEvent(e);
    }

    /**
     * Only delegates to super, typed to VoicemailUserEntryCompleteEvent.
     */
    public void dispatchEvent(VoicemailUserEntryCompleteEvent log, Map params, EventCounter cnt) {
        super.applyFields(log, params, cnt);
    }
}
