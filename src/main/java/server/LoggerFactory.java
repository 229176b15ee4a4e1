package server;

/**
 * Produces the correct logger for this JDK.
 * 
 */
public final class LoggerFactory
{
    private static Boolean jdkLoggingAvailable = null;
    private static Boolean log4jAvailable = null;

    /**
     * Returns the logger for the given class.
     * 
     * @param clazz the class to get a logger for.
     * @return the logger.
     */
    public static AppLogger getLogger(Class clazz)
    {
        // The probe result is kept in a static field, so Class.forName runs only on the first
        // call.
        if (log4jAvailable == null)
        {
            try
            {
                Class.forName("org.apache.log4j.Logger");
                log4jAvailable = Boolean.TRUE;
            }
            catch (Exception e)
            {
                log4jAvailable = Boolean.FALSE;
            }
        }

        // log4j takes precedence. JDK logging is probed only when log4j is absent.
        if (log4jAvailable)
        {
            return new LogSupport(clazz);
        }

        if (jdkLoggingAvailable == null)
        {
            try
            {
                Class.forName("java.util.logging.Logger");
                jdkLoggingAvailable = Boolean.TRUE;
            }
            catch (Exception e)
            {
                jdkLoggingAvailable = Boolean.FALSE;
            }

        }

        if (jdkLoggingAvailable)
        {
            return new LoggerAdapter(clazz);
        }

        // Reached only when neither logging library could be loaded.
        return new NoOpLogger();
    }
}
