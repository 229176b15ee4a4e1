/*
 * Handler for the "usereventqueuelink" event. It creates a ChannelEventWrapper and fills it
 * through the base class's parameter handling; both overrides first narrow the event to
 * ChannelEventWrapper.
 */
package server;

import java.util.Map;

public class UserEventQueueLinkHandler extends MessageParamsHandler {
    public static final String NAME = "usereventqueuelink";

    @Override
    public String getEventName() {
        return NAME;
    }

    @Override
    public ChannelEventWrapper createEvent(Object parent) {
        return new ChannelEventWrapper(parent);
    }

    public void applyParams(ChannelEventWrapper event, Map map, EventCounter context) {
        super.applyParams(event, map, context);
    }

    @Override
    public void applyParams(AbstractTypedMessage event, Map properties, EventCounter context) {
        // An event of any other type throws ClassCastException here, and the same holds in
        // populateEventFields.
        applyParams((ChannelEventWrapper)event, properties, context);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map params, EventCounter context) {
        applyParams((ChannelEventWrapper)event, params, context);
    }
}
