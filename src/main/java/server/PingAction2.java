package server;

/**
 * Carries no fields besides its action name.
 */
public class PingAction2 extends AbstractAction{
	private static final String NAME="Ping";
	public static final SequenceIdGenerator ACTION_TYPE=new SequenceIdGenerator(NAME);

	public PingAction2(){
		super(ACTION_TYPE);
	}

	@Override
	public String getAction(){
		return NAME;
	}
}
