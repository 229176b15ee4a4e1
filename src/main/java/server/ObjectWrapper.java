package server;

/**
 * The "_Monitor" user event (userevent_monitor, UserEventMonitor); it carries only the fields of
 * every user event.
 */
public class ObjectWrapper extends AbstractTypedMessage {

    public ObjectWrapper(Object source) {
        super(source);
    }
}
