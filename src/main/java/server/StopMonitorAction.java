package server;

/**
 * Stops a previously started monitor session on a channel.
 */
public class StopMonitorAction extends ActionBase
{
    /**
     * @see AbstractAction#getAction()
     */
    @Override
    public String getAction()
    {
        return "StopMonitor";
    }

    /**
     * Writes the body for this action.
     * 
     * @param params the parameter map for this action.
     * @param action the controlling action.
     */
    protected void writeFields(Buffer params, StopMonitorRequest action)
    {
        // Only the target channel is sent. It selects the monitor session to stop.
        writeField(params, "channel", action.getTarget());
    }

    @Override
    protected void writeBody(Buffer params, Action action)
    {
        // The cast assumes the input is a StopMonitorRequest.
        writeFields(params, (StopMonitorRequest) action);
    }
}
