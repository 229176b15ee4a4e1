package server;

/**
 * The PBX hangup causes the call model tests for (Q.931 cause codes, as in HangupSettings).
 */
public final class AsteriskHangupCause {
    /**
     * 19, "User alerting, no answer": the callee rang but did not answer.
     */
    public static final HangupSettings AST_CAUSE_NOANSWER = HangupSettings.of(Integer.valueOf(19));

    private AsteriskHangupCause() {
    }
}
