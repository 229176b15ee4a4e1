package server;

/**
 * GetConfig action: reads one configuration file of the PBX.
 */
public class GetConfigRequest extends AbstractAction {
    private static final String NAME = "GetConfig";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String filename;

    public GetConfigRequest() {
        super(ACTION_TYPE);
    }

    public GetConfigRequest(String filename) {
        super(ACTION_TYPE);
        this.filename = filename;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
