/*
 * Parses an "alarmclear" message into an integer-valued event, whose value is taken from the
 * "channel" field.
 */
package server;

import java.util.Map;

public class AlarmClearParser extends MessageEventParser
{
    public final static String eventName = "alarmclear";

    @Override
    public String getEventName()
    {
        return eventName;
    }

    @Override
    public IntValueEvent createEvent(Object bj)
    {
        return new IntValueEvent(bj);
    }

    public void populateEventFields(IntValueEvent ma, Map fields, EventCounter actx)
    {
        // Calls the superclass version explicitly, because this class's SessionEvent override
        // routes back into this method. The channel is set only when the attribute is present.
        super.populateEventFields(ma, fields, actx);
        String attr = getAttribute(fields, "channel", true, actx);
        if (attr != null)
        {
            ma.setValue(toIntegerObject(attr, "channel"));
        }
    }
    @Override
    public void populateEventFields(SessionEvent ev, Map fields,
            EventCounter actx)
    {
        // The cast holds because createEvent always produces an IntValueEvent.
        populateEventFields((IntValueEvent) ev, fields, actx);
    }
}
