/*
 * Parses "hangup" events into LabelledPriority objects, reading the hangup cause and its text. The
 * BaseEntity and SessionEvent overloads both cast and forward to the typed populateEventFields, so
 * every entry point fills the same fields.
 */
package server;

import java.util.Map;

public class HangupEventParser extends CallerInfoEvent
{

    public static final String HANGUP_NAME = "hangup";

    public HangupEventParser()
    {
    }

    @Override
    public String getEventName()
    {
        // Returns the literal rather than HANGUP_NAME, so the two must be kept equal.
        return "hangup";
    }

    @Override
    public LabelledPriority createEvent(Object obj)
    {
        return new LabelledPriority(obj);
    }

    /**
     * cause, as an integer, goes to priority and cause-txt goes to causeText. A missing attribute
     * leaves its field as it was; base fields are filled first.
     */
    public void populateEventFields(LabelledPriority hangup, Map attrs, EventCounter counter)
    {
        super.populateEventFields(hangup, attrs, counter);
        String value = getAttribute(attrs, "cause", true, counter);
        if(value != null)
            hangup.setPriority(toIntegerObject(value, "cause"));
        value = getAttribute(attrs, "cause-txt", true, counter);
        if(value != null)
            hangup.setCauseText(passThrough(value, "cause-txt"));
    }

    @Override
    public void populateEventFields(BaseEntity event, Map attrs, EventCounter counter)
    {
        // A holder that is not a LabelledPriority throws ClassCastException.
        populateEventFields((LabelledPriority)event, attrs, counter);
    }

    @Override
    public void populateEventFields(SessionEvent sessionevent, Map attrs, EventCounter eventcounter)
    {
        populateEventFields((LabelledPriority)sessionevent, attrs, eventcounter);
    }
}
