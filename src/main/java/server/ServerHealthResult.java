/*
 * Singleton serializer for the PBXCheckServerHealthResult event at format version 0, producing
 * empty ResultMessage objects.
 */
package server;

/**
 * Результат проверки работоспособности сервера.
 */
public class ServerHealthResult extends ObjectSerializer
{
    public static final ServerHealthResult INSTANCE = new ServerHealthResult();

    @Override
    public int getVersion()
    {
        return 0;
    }
    /**
     * Создаёт пустой результат.
     */
    @Override
    public ResultMessage createEmpty()
    {
        // A new object on each call, so callers never share one.
        return new ResultMessage();
    }

    @Override
    public String getEventName()
    {
        return "PBXCheckServerHealthResult";
    }
}
