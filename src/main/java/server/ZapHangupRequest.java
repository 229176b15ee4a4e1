package server;

/**
 * ZapHangup action: hangs up one Zap channel.
 */
public class ZapHangupRequest extends AbstractAction {
    private static final String NAME = "ZapHangup";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private Integer zapChannel;

    public ZapHangupRequest() {
        super(ACTION_TYPE);
    }

    public ZapHangupRequest(Integer zapChannel) {
        super(ACTION_TYPE);
        this.zapChannel = zapChannel;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public Integer getZapChannel() {
        return zapChannel;
    }

    public void setZapChannel(Integer zapChannel) {
        this.zapChannel = zapChannel;
    }
}
