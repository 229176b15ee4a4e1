/*
 * Parser for unlink events that creates UnlinkCommand objects and fills them through the
 * BridgeParser logic. Both populateEventFields overloads cast the response to UnlinkCommand and go
 * through processUnlink.
 */
package server;

import java.util.Map;

public class UnlinkEvent extends BridgeParser {

    public static final String UNLINK_NAME = "unlink";

    public UnlinkEvent() {
    }

    @Override
    public String getEventName() {
        return UNLINK_NAME;
    }

    @Override
    public UnlinkCommand createEvent(Object manager) {
        return new UnlinkCommand(manager);
    }

    public void processUnlink(UnlinkCommand cmd, Map fields, EventCounter state) {
        // super bypasses this class's overrides, so the call does not loop back into
        // populateEventFields here.
        super.populateEventFields(cmd, fields, state);
    }

    @Override
    public void populateEventFields(LinkMessage response, Map fields,
            EventCounter state) {
        // response must be an UnlinkCommand, or the cast throws ClassCastException.
        processUnlink((UnlinkCommand)response, fields, state);
    }

    @Override
    public void populateEventFields(final SessionEvent response,
            final Map fields, final EventCounter state) {

        processUnlink((UnlinkCommand) response, fields, state);
    }
}
