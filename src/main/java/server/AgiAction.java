package server;

public class AgiAction extends AbstractAction implements ClassAction {

    private static final String NAME = "AGI";

    public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);

    private String channel, command, arguments;

    /**
     * Default constructor
     */
    public AgiAction() {
        super(TYPE);
    }

    /**
     * Param. constructor
     */
    public AgiAction(String channel, String command) {
        super(TYPE);
        this.channel = channel;
        this.command = command;
    }

    public AgiAction(String channel, String command, String arguments) {
        super(TYPE);
        this.channel = channel;
        this.command = command;
        this.arguments = arguments;
    }

    @Override
    public String getAction() {
        return NAME;
    }


    @Override
    public Class getTargetClass() {
        return EventMessage.class;
    }

    /**
     * Get the value of channel.
     *
     * @return Value of channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Get the value of command.
     *
     * @return Value of command
     */
    public String getCommand() {
        return command;
    }

    /**
     * Get the value of arguments.
     *
     * @return Value of arguments
     */
    public String getArguments() {
        return arguments;
    }

    /**
     * Set the value of channel.
     *
     * @param channel
     *            Value to assign to this.channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Set the value of command.
     *
     * @param command
     *            Value to assign to this.command
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Set the value of arguments.
     *
     * @param arguments
     *            Value to assign to this.arguments
     */
    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

}
