/*
 * A source of configuration values, returned as a map, that can be re-read on demand through
 * reload.
 */
package server;

import java.util.Map;

public interface ConfigSource
{
    public abstract Map getValues();
    public abstract void reload();
}
