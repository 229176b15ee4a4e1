package server;

/**
 * The logger used when no logging library is available: every message is dropped and every
 * level reports itself as off.
 */
public class NoOpLogger implements AppLogger
{
    public void debug(Object message)
    {
    }

    public void info(Object message)
    {
    }

    public void debug(Object message, Throwable exception)
    {
    }

    public void warn(Object message)
    {
    }

    public void error(Object message)
    {
    }

    public void info(Object message, Throwable exception)
    {
    }

    public void trace(String trace)
    {
    }

    public boolean isDebugEnabled()
    {
        return false;
    }

    public boolean isInfoEnabled()
    {
        return false;
    }

    public void error(String message, Exception exception)
    {
    }

    public boolean isWarnEnabled()
    {
        return false;
    }
}
