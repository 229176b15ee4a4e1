/*
 * An action named Logoff whose id generator is a shared static SequenceIdGenerator built from that
 * same name.
 */
package server;

public class LogoffAction extends AbstractAction
{
	private static final String NAME="Logoff";

	public static final SequenceIdGenerator logoffAction = new SequenceIdGenerator(NAME);

	public LogoffAction()
	{
		super(logoffAction);
	}

	@Override
	public String getAction()
	{
		return NAME;
	}
}
