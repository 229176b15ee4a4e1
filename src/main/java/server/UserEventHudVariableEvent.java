package server;

import java.util.Map;

/**
 * This class translates server events of type usereventhud_var.
 * 
 */
public class UserEventHudVariableEvent extends MessageParamsHandler
{
    /**
     * Corresponds to usereventhud_var.
     */
    public static final String VARIABLE = "usereventhud_var";

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEventName()
    {
        return VARIABLE;
    }

    @Override
    public HudVariableUserEvent createEvent(Object source)
    {
        return new HudVariableUserEvent(source);
    }

    /**
     * Fills the event from the given attributes.
     */
    public void process(HudVariableUserEvent event, Map attributes, EventCounter handler)
    {
        // Calls the superclass directly. Calling this.applyParams would route back into
        // process and recurse.
        super.applyParams(event, attributes, handler);
    }

    @Override
    public void applyParams(AbstractTypedMessage message, Map attributes, EventCounter handler)
    {
        // The cast assumes the message was created by newEvent.
        HudVariableUserEvent event = (HudVariableUserEvent) message;
        process(event, attributes, handler);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attributes, EventCounter handler)
    {
        process((HudVariableUserEvent) event, attributes, handler);
    }
}
