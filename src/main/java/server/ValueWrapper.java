package server;

/**
 * HUD_DNID user event (UserEventHudDnidHandler); it adds nothing to its superclass.
 */
public class ValueWrapper extends AbstractTypedMessage {

    public ValueWrapper(Object source) {
        super(source);
    }
}
