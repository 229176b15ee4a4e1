package server;

/**
 * The AgentsComplete event: ends the list of Agent events that answers an Agents action. It
 * carries only the inherited response fields.
 */
public class AgentsCompleteEvent extends AttributeHolder
{
    public AgentsCompleteEvent(Object source)
    {
        super(source);
    }
}
