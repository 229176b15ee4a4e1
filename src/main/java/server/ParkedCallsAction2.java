package server;

public class ParkedCallsAction2 extends AbstractAction implements ClassAction
{
	private static final String NAME = "ParkedCalls";
	
	/**
	 * One generator shared by all instances, created with the action name.
	 */
	public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(ParkedCallsAction2.NAME);
	
	public ParkedCallsAction2()
	{
		super(ParkedCallsAction2.TYPE);
	}

	@Override
	public String getAction()
	{
		// Same text as NAME.
		return "ParkedCalls";
	}

	@Override
	public Class getTargetClass()
	{
		return ObjectValue.class;
	}
}
