package server;

/**
 * Sets members penalty for the given queue.
 * 
 */
public class QueuePenaltyAction extends ActionBase
{
    /**
     * @see AbstractAction#getAction()
     */
    @Override
    public String getAction()
    {
        return "QueuePenalty";
    }

    /**
     * Writes the body for this action.
     * @param params the parameter map for this action.
     * @param action the controlling action.
     */
    protected void writeFields(Buffer params, QueuePenaltyRequest action)
    {
        // Writes the penalty, queue and interface fields, each from the getter named on its line.
        writeField(params, "penalty", action.getPenalty());
        writeField(params, "queue", action.getReason());
        writeField(params, "interface", action.getQueue());
    }
    
    @Override
    protected void writeBody(Buffer params, Action action)
    {
        // The cast assumes the input is a QueuePenaltyRequest.
        writeFields(params, (QueuePenaltyRequest) action);
    }
}
