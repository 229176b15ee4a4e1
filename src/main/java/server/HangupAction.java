package server;

/**
 * Hangup action: hangs up one channel. The writer (HangupActionWriter) reads the channel name through
 * getCause.
 */
public class HangupAction extends AbstractAction {
    private static final String NAME = "Hangup";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String channel;

    public HangupAction(String channel) {
        super(ACTION_TYPE);
        this.channel = channel;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    /**
     * The name of the channel to hang up.
     */
    public String getCause() {
        return channel;
    }

    public void setCause(String channel) {
        this.channel = channel;
    }
}
