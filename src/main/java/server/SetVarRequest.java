package server;

public class SetVarRequest extends AbstractAction
{

	private static final String NAME = "SetVar";

	/**
	 * One action type shared by every instance and keyed by NAME.
	 */
	public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);

	public String channel;

	public String value;

	public String variableName;

	public SetVarRequest()
	{
		super(ACTION_TYPE);
	}

	/**
	 * Leaves channel null; use the three-argument form to target a channel.
	 */
	public SetVarRequest(String name, String value)
	{
		super(ACTION_TYPE);
		variableName = name;
		this.value = value;
	}

	public SetVarRequest(String channel, String name, String value)
	{
		super(ACTION_TYPE);
		this.channel = channel;
		variableName = name;
		this.value = value;
	}

	@Override
	public String getAction()
	{
		return NAME;
	}

	public String getChannel()
	{
		return channel;
	}

	public String getValue()
	{
		return value;
	}

	public String getVariableName()
	{
		return variableName;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

}
