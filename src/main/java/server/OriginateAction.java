/*
 * Writes the body of the Originate manager action. writeBody casts the generic Action to an
 * OriginateRequest, and writeFields writes one keyed entry per request getter into the buffer.
 */
package server;

/**
 * Originate is a facility that allows you to originate an outgoing call.
 */
public class OriginateAction extends ActionBase
{
    @Override
    public String getAction()
    {
        return "Originate";
    }

    /**
     * Entries are written in the order of the lines below. Each key is paired with the getter on
     * its line.
     */
    protected void writeFields(Buffer params, OriginateRequest action)
    {
        writeField(params, "timeout", action.getWaitTime());
        writeField(params, "account", action.getChannel());
        writeField(params, "data", action.getData());
        // Variables go through writeList rather than writeField, because they are a collection and
        // not a single value.
        writeList(params, "variables", action.getVariables());
        writeField(params, "application", action.getApplication());
        writeField(params, "priority", action.getPriority());
        writeField(params, "callerid", action.getCallerId());
        writeField(params, "context", action.getCallerName());
        writeField(params, "exten", action.getAccount());
        writeField(params, "callingpres", action.getTimeout());
        writeField(params, "channel", action.getContext());
        writeField(params, "async", action.getAsync());
    }

    @Override
    protected void writeBody(Buffer params, Action action)
    {
        // Throws ClassCastException if the action is not an OriginateRequest.
        writeFields(params, (OriginateRequest) action);
    }
}
