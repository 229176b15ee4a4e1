/*
 * A "Challenge" action with an optional auth type, given to the constructor or set later. Every
 * instance shares one ACTION_TYPE built from the action name.
 */
package server;

public class ChallengeCommand extends AbstractAction {
	private final static String NAME = "Challenge";
	public final static SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
	private String authType;

	public ChallengeCommand() {
		super(ACTION_TYPE);
	}

	public ChallengeCommand(String authType) {
		super(ACTION_TYPE);
		this.authType = authType;
	}

	@Override
	public String getAction() {
		return NAME;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

}
