/*
 * Parses "agentscomplete" events into AgentsCompleteEvent objects and adds no fields of its own.
 * Both applyFields and the SessionEvent overload cast the holder and route into the typed
 * populateEventFields, which hands the work back to the inherited applyFields.
 */
package server;

import java.util.Map;

public class AgentsCompleteEventParser
    extends ActionResponseParser
{

    public AgentsCompleteEventParser()
    {
    }

    public static final String AGENTS_COMPLETE_NAME = "agentscomplete";

    @Override
    public String getEventName()
    {
        return AGENTS_COMPLETE_NAME;
    }

    @Override
    public AgentsCompleteEvent createEvent(Object obj)
    {
        return new AgentsCompleteEvent(obj);
    }

    public void populateEventFields(AgentsCompleteEvent agentsComplete, Map attrs, EventCounter counter)
    {
        // This must call super explicitly: calling this.applyFields would cast and come back here
        // without end.
        super.applyFields(agentsComplete, attrs, counter);
    }

    @Override
    public void applyFields(AttributeHolder holder, Map attrs, EventCounter counter)
    {
        populateEventFields((AgentsCompleteEvent)holder, attrs, counter);
    }

    @Override
    public void populateEventFields(SessionEvent sessionevent, Map attrs, EventCounter eventcounter)
    {
        populateEventFields((AgentsCompleteEvent)sessionevent, attrs, eventcounter);
    }
}
