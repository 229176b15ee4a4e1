/*
 * Handles the usereventhud_mark event by creating a ServerEventObject and copying the message
 * parameters into it through the inherited applyParams. applyParams and populateEventFields both
 * route to fillEvent. fillEvent calls super explicitly so it does not loop back into this class's
 * own override.
 */
package server;

import java.util.Map;

public class UserEventHudMark extends MessageParamsHandler
{
    public static final String EVENT_NAME = "usereventhud_mark";

    @Override
    public String getEventName()
    {
        return EVENT_NAME;
    }

    @Override
    public ServerEventObject createEvent(Object source)
    {
        return new ServerEventObject(source);
    }

    public void fillEvent(ServerEventObject event, Map message, EventCounter counter)
    {
    	super.applyParams(event, message, counter);
    }

    @Override
    public void applyParams(AbstractTypedMessage a, Map message, EventCounter counter)
    {
    	fillEvent((ServerEventObject)a, message, counter);
    }

    @Override
    public void populateEventFields(SessionEvent a, Map message, EventCounter counter)
    {
    	fillEvent((ServerEventObject)a, message, counter);
	}
}
