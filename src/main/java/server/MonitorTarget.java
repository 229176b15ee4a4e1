package server;

/**
 * ChangeMonitor action: gives the recording of a channel a new file name.
 */
public class MonitorTarget extends AbstractAction {
    private static final String NAME = "ChangeMonitor";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String channel;
    private String file;

    public MonitorTarget(String channel, String file) {
        super(ACTION_TYPE);
        this.channel = channel;
        this.file = file;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public String getChannel() {
        return channel;
    }

    public String getFile() {
        return file;
    }
}
