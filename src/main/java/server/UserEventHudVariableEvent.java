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
    public WrappedObject3 createEvent(Object source)
    {
        return new WrappedObject3(source);
    }

    /**
     * Fills the event from the given attributes.
     */
    public void process(WrappedObject3 event, Map attributes, EventCounter handler)
    {
        // Calls the superclass directly. Calling this.applyParams would route back into
        // process and recurse.
        super.applyParams(event, attributes, handler);
    }

    @Override
    public void applyParams(AbstractTypedMessage message, Map attributes, EventCounter handler)
    {
        // The cast assumes the message was created by newEvent.
        WrappedObject3 event = (WrappedObject3) message;
        process(event, attributes, handler);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attributes, EventCounter handler)
    {
        process((WrappedObject3) event, attributes, handler);
    }
}
