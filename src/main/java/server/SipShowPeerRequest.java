package server;

public class SipShowPeerRequest extends AbstractAction {
    private static final String NAME = "SIPShowPeer";

    /**
     * Stays null after the no-argument constructor until setPeerName is called.
     */
    private String peerName;

    /**
     * One generator, created with the action name, is shared by every instance.
     */
    public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);

    public SipShowPeerRequest() {
        super(ACTION);
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public SipShowPeerRequest(String peerName) {
        super(ACTION);
        this.peerName = peerName;
    }

    public String getPeerName() {
        return this.peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }
}
