package server;

public abstract class AbstractWrapper extends BaseEvent 
{
    public AbstractWrapper(Object origin)
    {
        super(origin);
    }
}
