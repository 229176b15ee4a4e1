package server;

import java.util.Map;

public class MeetMeTalkingHandler extends ChannelVariablesBase<FlagState> {

    public static final String NAME = "meetmetalking";

    
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public FlagState createState(Object newOwner) {
        return new FlagState(newOwner);
    }

    @Override
    public void parseStatus(FlagState result, Map event, EventCounter context) {
        super.parseStatus(result, event, context);

        String v;
        // The flag changes only when a status attribute is present. Otherwise it keeps whatever
        // the superclass parse left.
        if ((v = getAttribute(event, "status", true, context)) != null) {
            result.setEnabled(toBooleanObject(v, "status"));
        }
        
    }
    
}
