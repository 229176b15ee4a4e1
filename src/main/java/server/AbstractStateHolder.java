package server;

public abstract class AbstractStateHolder extends AbstractEvent {
    public NotifyType getTypedSerializer() {
        return NotifyType.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        // The serializer is whatever getTypedSerializer returns, so overriding getTypedSerializer changes both.
        return getTypedSerializer();
    }
}
