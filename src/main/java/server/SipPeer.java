/*
 * Manager action "SIPPeers". Every instance passes the one static id generator built from that
 * name to its superclass, and IntegerHolder is the target class.
 */
package server;

/**
 * Asterisk manager action <tt>SIPPeers</tt>
 *
 */
public class SipPeer extends AbstractAction implements ClassAction {
    private static final String NAME = "SIPPeers";
    public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);

    public SipPeer() {
        super(ACTION);
    }

    public String getAction() {
        return NAME;
    }

    public Class getTargetClass() {
        return IntegerHolder.class;
    }
}
