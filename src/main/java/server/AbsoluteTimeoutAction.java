/*
 * Builds the body of an "AbsoluteTimeout" action by writing the request's timeout and its value,
 * under the field name "channel", through the inherited writeField helper.
 */
package server;

public class AbsoluteTimeoutAction extends ActionBase {
    
    @Override
    public String getAction() {
        return "AbsoluteTimeout";
    }
    
    /**
     * Writes "timeout" before "channel", so the fields come out in that order.
     */
    protected void writeTimeout(final Buffer v, final AbsoluteTimeoutRequest r) {
        writeField(v, "timeout", r.getTimeout());
        writeField(v, "channel", r.getValue());
    }

    /**
     * request must be an AbsoluteTimeoutRequest, or the cast throws ClassCastException.
     */
    @Override
    protected void writeBody(final Buffer v, final Action request) {
        writeTimeout(v, (AbsoluteTimeoutRequest) request);
    }

}
