/*
 * Makes the protected Level constructor public so custom named levels can be created.
 */
package server;

import java.util.logging.Level;

public class LogLevel extends Level
{
    public LogLevel(final String name, final int value)
    {
        super(name, value);
    }
}
