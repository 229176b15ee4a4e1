package server;

/**
 * "ListCommands" is both the ActionType key and the value that getAction returns.
 */
public class ListCommandsAction extends AbstractAction {
	private static final String NAME = "ListCommands";
	public static final ActionType ACTION = new ActionType(NAME);

	public ListCommandsAction() {
		super(ACTION);
	}

	public String getAction() {
		return NAME;
	}
}
