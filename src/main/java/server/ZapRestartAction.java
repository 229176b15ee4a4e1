package server;

/**
 * Carries no fields besides its action name.
 */
public class ZapRestartAction extends AbstractAction{
	private static final String NAME="ZapRestart";
	public static final ActionType ACTION_TYPE=new ActionType(NAME);

	public ZapRestartAction(){
		super(ACTION_TYPE);
	}

	@Override
	public String getAction(){
		return NAME;
	}
}
