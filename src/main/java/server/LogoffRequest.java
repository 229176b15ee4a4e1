/*
 * Writes a Logoff action whose body has no fields; the Action overload casts and delegates to the
 * empty LogoffAction overload.
 */
package server;

public class LogoffRequest extends ActionBase
{
    @Override
    public String getAction()
    {
        return "Logoff";
    }

	protected void writeBody(Buffer out, LogoffAction a)
	{
	}

    @Override
    protected void writeBody(Buffer out, Action a)
    {
        writeBody(out, (LogoffAction)a);
    }
}
