package server;

/**
 * Carries no fields besides its action name.
 */
public class PingRequest extends AbstractAction{
	private static final String NAME="Ping";
	public static final SequenceIdGenerator ACTION_TYPE=new SequenceIdGenerator(NAME);

	public PingRequest(){
		super(ACTION_TYPE);
	}

	@Override
	public String getAction(){
		return NAME;
	}
}
