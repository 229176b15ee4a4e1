/*
 * Parses "alarm" events into SimpleStatus objects. The message fields from the base parser are
 * filled first. Then the alarm attribute becomes the label and the channel attribute becomes an
 * integer count.
 */
package server;

import java.util.Map;

public class AlarmEventParser
    extends MessageEventParser
{

    public AlarmEventParser()
    {
    }

    public static final String ALARM_NAME = "alarm";

    @Override
    public String getEventName()
    {
        return ALARM_NAME;
    }

    @Override
    public SimpleStatus createEvent(Object obj)
    {
        return new SimpleStatus(obj);
    }

    public void populateEventFields(SimpleStatus alarm, Map attrs, EventCounter counter)
    {
        super.populateEventFields(alarm, attrs, counter);
        // Each attribute is optional. A null result leaves its field unchanged.
        String value = getAttribute(attrs, "alarm", true, counter);
        if(value != null)
            alarm.setLabel(passThrough(value, "alarm"));
        value = getAttribute(attrs, "channel", true, counter);
        if(value != null)
            alarm.setCount(toIntegerObject(value, "channel"));
    }

    @Override
    public void populateEventFields(SessionEvent sessionevent, Map attrs, EventCounter eventcounter)
    {
        populateEventFields((SimpleStatus)sessionevent, attrs, eventcounter);
    }
}
