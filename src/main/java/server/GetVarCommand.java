package server;

/**
 * GetVar action: reads one channel variable. The writer (GetVarAction) sends getName as the
 * channel and getValue as the variable.
 */
public class GetVarCommand extends AbstractAction {
    private static final String NAME = "GetVar";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String channel;
    private String variable;

    public GetVarCommand(String channel, String variable) {
        super(ACTION_TYPE);
        this.channel = channel;
        this.variable = variable;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    /**
     * The channel the variable is read from.
     */
    public String getName() {
        return channel;
    }

    /**
     * The name of the variable to read.
     */
    public String getValue() {
        return variable;
    }
}
