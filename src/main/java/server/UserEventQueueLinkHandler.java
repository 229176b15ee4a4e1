package server;

import java.util.Map;

/**
 * Event type named usereventqueuelink that creates ChannelEventWrapper events.
 */
public class UserEventQueueLinkHandler extends EventBase3 {
    public static final String NAME = "usereventqueuelink";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ChannelEventWrapper create(Object parent) {
        return new ChannelEventWrapper(parent);
    }

    public void applyParams(ChannelEventWrapper event, Map map, CallContext context) {
        super.applyParams(event, map, context);
    }

    /**
     * Both generic entry points cast to ChannelEventWrapper, so any other event type throws
     * ClassCastException.
     */
    @Override
    public void applyParams(SimpleEvent event, Map properties, CallContext context) {
        applyParams((ChannelEventWrapper)event, properties, context);
    }

    @Override
    public void populateEventFields(ManagerEvent event, Map params, CallContext context) {
        applyParams((ChannelEventWrapper)event, params, context);
    }
}
