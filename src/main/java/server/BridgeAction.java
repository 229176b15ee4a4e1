package server;

/**
 * Bridge action: joins two channels. The writer (BridgeActionWriter) sends getLocalHost as channel1,
 * getRemoteHost as channel2 and getEncrypted as tone.
 */
public class BridgeAction extends AbstractAction {
    private static final String NAME = "Bridge";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String channel1;
    private String channel2;
    private Boolean tone;

    public BridgeAction() {
        super(ACTION_TYPE);
    }

    public BridgeAction(String channel1, String channel2, Boolean tone) {
        super(ACTION_TYPE);
        this.channel1 = channel1;
        this.channel2 = channel2;
        this.tone = tone;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    /**
     * The first channel.
     */
    public String getLocalHost() {
        return channel1;
    }

    public void setLocalHost(String channel1) {
        this.channel1 = channel1;
    }

    /**
     * The channel bridged to the first one.
     */
    public String getRemoteHost() {
        return channel2;
    }

    public void setRemoteHost(String channel2) {
        this.channel2 = channel2;
    }

    /**
     * Whether the second channel hears a tone before the bridge.
     */
    public Boolean getEncrypted() {
        return tone;
    }

    public void setEncrypted(Boolean tone) {
        this.tone = tone;
    }
}
