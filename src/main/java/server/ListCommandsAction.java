package server;

/**
 * "ListCommands" is both the SequenceIdGenerator key and the value that getAction returns.
 */
public class ListCommandsAction extends AbstractAction {
	private static final String NAME = "ListCommands";
	public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);

	public ListCommandsAction() {
		super(ACTION);
	}

	public String getAction() {
		return NAME;
	}
}
