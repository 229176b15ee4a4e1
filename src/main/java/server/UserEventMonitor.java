/*
 * Handler named "userevent_monitor" that wraps each source in an ObjectWrapper. Both
 * field-population entry points cast the item and go through processEvent, which calls the
 * parent's populateEventFields directly. Calling this class's override there would re-enter
 * processEvent and recurse without end.
 */
package server;

import java.util.Map;

public class UserEventMonitor extends MessageParamsHandler {

    public static final String MONITOR_NAME = "userevent_monitor";

    @Override
    public String getEventName() {
        return MONITOR_NAME;
    }


    @Override
    public ObjectWrapper createEvent(Object source) {
        return new ObjectWrapper(source);
    }


    public void processEvent(ObjectWrapper event, Map props,
            EventCounter monitor) {
        super.populateEventFields(event, props, monitor);
    }


    public void parseChannelFields(AbstractTypedMessage item, Map props,
            EventCounter monitor) {
        ObjectWrapper event = (ObjectWrapper) item;

        processEvent(event, props, monitor);
    }


    @Override
    public void populateEventFields(SessionEvent item, Map props,
            EventCounter monitor) {
        ObjectWrapper event = (ObjectWrapper) item;

        processEvent(event, props, monitor);
    }
}
