package server;

/**
 * Command action: runs one CLI command; the writer (CommandMessageHandler) sends it as the
 * command field.
 */
public class CommandAction extends AbstractAction {
    private static final String NAME = "Command";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String command;

    public CommandAction(String command) {
        super(ACTION_TYPE);
        this.command = command;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
