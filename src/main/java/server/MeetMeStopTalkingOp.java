package server;

import java.util.Map;

public class MeetMeStopTalkingOp extends ChannelVariablesBase{
    /**
     * Equals the name returned by getEventName.
     */
    public static final String KEY = "meetmestoptalking";

    public String getEventName(){
        return "meetmestoptalking";
    }

    public MeetMeFlagEvent createEvent(Object src2){
        return new MeetMeFlagEvent(src2);
    }

    public void fillFromMap(MeetMeFlagEvent ev,Map params,EventCounter eventSource){
        super.populateEventFields(ev,params,eventSource);
    }

    /**
     * Both generic entry points cast to MeetMeFlagEvent and end in the base fillFromMap.
     * Any other item type throws ClassCastException.
     */
    public void populateEventFields(ProfileItem pi,Map params,EventCounter eventSource){
        fillFromMap((MeetMeFlagEvent)pi,params,eventSource);
    }

    public void populateEventFields(SessionEvent item,Map params,EventCounter eventSource){
        fillFromMap((MeetMeFlagEvent)item,params,eventSource);
    }
}
