package server;

/**
 * AgentsComplete event: ends the list of Agent events sent for one Agents action.
 */
public class AgentsTarget extends AttributeHolder {

    public AgentsTarget(Object source) {
        super(source);
    }
}
