package server;

/**
 * Unmutes a Conference user.
 *  
 */
public class MeetMeUnmuteAction extends ActionBase
{
    /**
     * @see AbstractAction#getAction()
     */
    @Override
    public String getAction()
    {
        return "MeetMeUnmute";
    }

    /**
     * Writes the body for this action.
     * @param params the parameter map for this action.
     * @param action the controlling action.
     */
    protected void writeFields(Buffer params, MeetMeUnmuteRequest action)
    {
        // The conference and the user number together select the user to unmute.
        writeField(params, "meetme", action.getText());
        writeField(params, "usernum", action.getCount());
    }
    
    @Override
    protected void writeBody(Buffer params, Action action)
    {
        // The cast assumes the input is a MeetMeUnmuteRequest.
        writeFields(params, (MeetMeUnmuteRequest) action);
    }
}
