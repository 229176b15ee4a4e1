package server;

public abstract class AbstractStateHolder extends AbstractEvent {
    public NotifyType getState2() {
        return NotifyType.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        // The serializer is whatever getState2 returns, so overriding getState2 changes both.
        return getState2();
    }
}
