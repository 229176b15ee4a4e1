package server;

public class ParkedCallsRequest extends AbstractAction implements ClassAction
{
	private static final String NAME = "ParkedCalls";
	
	/**
	 * One generator shared by all instances, created with the action name.
	 */
	public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(ParkedCallsRequest.NAME);
	
	public ParkedCallsRequest()
	{
		super(ParkedCallsRequest.TYPE);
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
