/*
 * Builds FlagState objects for meetmetalking events: populateEventFields passes to parseStatus,
 * which fills the shared fields and then sets enabled from the status attribute when it is
 * present.
 */
package server;

import java.util.Map;

public class MeetMeTalkingHandler extends ChannelVariablesBase {

    public static final String NAME = "meetmetalking";

    
    @Override
    public String getEventName() {
        return NAME;
    }

    @Override
    public FlagState createEvent(Object newOwner) {
        return new FlagState(newOwner);
    }

    public void parseStatus(FlagState result, Map event, EventCounter context) {
        // Calls the parent's version directly, because calling the override would loop back into
        // parseStatus.
        super.populateEventFields(result, event, context);

        String v;
        if ((v = getAttribute(event, "status", true, context)) != null) {
            result.setEnabled(toBooleanObject(v, "status"));
        }
        
    }
    

    @Override
    public void populateEventFields(ProfileItem event, Map map, EventCounter counter) {
        parseStatus((FlagState) event, map, counter);
    }
}
