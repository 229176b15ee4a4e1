/*
 * Writes a Challenge action whose body is the single authtype field of a ChallengeCommand;
 * writeBody casts, so any other Action type throws ClassCastException.
 */
package server;

public class ChallengeMessage extends ActionBase
{
    @Override
    public String getAction()
    {
        return "Challenge";
    }

    protected void writeAuthType(Buffer out, ChallengeCommand cmd)
    {
        writeField(out, "authtype", cmd.getAuthType());
    }

    @Override
    protected void writeBody(Buffer out, Action a)
    {
        ChallengeCommand cmd = (ChallengeCommand)a;
        writeAuthType(out, cmd);
    }
}
