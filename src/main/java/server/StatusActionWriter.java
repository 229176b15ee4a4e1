package server;

public class StatusActionWriter extends ActionBase {
    
    @Override
    public String getAction() {
        return "Status";
    }

    /**
     * The channel field takes its value from the status request's message.
     */
    protected void writeChannel(final Buffer v, final StatusAction status) {
        writeField(v, "channel", status.getMessage());
    }

    /**
     * request must be a StatusAction, or the cast throws ClassCastException.
     */
    @Override
    protected void writeBody(final Buffer v, final Action request) {
        writeChannel(v, (StatusAction) request);
    }

}
