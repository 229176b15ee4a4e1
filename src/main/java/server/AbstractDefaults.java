package server;

public abstract class AbstractDefaults extends AbstractEvent {

    @Override
    public boolean isDelta() {
        return true;
    }

    public ChatType getDefaultResult() {
        return ChatType.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getDefaultResult();
    }
}
