/*
 * Watches the linked servers file and turns each reparse into changes per host. parse reads the
 * file into a map from host name to a definition map, and applyEntries compares it with the
 * previous parse. Only new hosts, or hosts with at least one changed field, are scheduled as a
 * RemoteServerConfig one second later; hosts missing from the new file get a HolderNode visited by
 * the scheduler. The new map becomes the baseline only after a successful parse. initialize
 * registers with ActivityTracker and parse unregisters in its finally block.
 */
package server;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LinkedConfigLoader extends ConfigFileMonitor
{
    private Map previousEntries;

    public LinkedConfigLoader()
    {
        super("linked.xml");
        // An empty baseline makes every host count as new on the first parse.
        this.previousEntries = Collections.EMPTY_MAP;
    }

    @Override
    public void initialize()
    {
        super.initialize();
        ActivityTracker.INSTANCE.track(this);
    }

    @Override
    protected File getFile()
    {
        // The file used comes from Config.HUD_PATH_SERVERS.
        return Config.HUD_PATH_SERVERS.getFile();
    }

    /**
     * Null-aware comparison: two nulls are equal, a null and a non-null are not.
     */
    private static boolean equals(String one, String two)
    {
        if ((one == null) && (two == null))
        {
            return true;
        }
        if (one == null)
        {
            return false;
        }
        if (two == null)
        {
            return false;
        }
        return one.equals(two);
    }

    private void applyEntry(String hostName, Map newDefinition, Map oldDefinition)
    {
        String host = (String)newDefinition.get("host");
        String password = (String)newDefinition.get("password");
        String port = (String)newDefinition.get("port");
        String type = (String)newDefinition.get("type");
        String selected = (String)newDefinition.get("status");
        String shortName = (String)newDefinition.get("shortName");

        // A null old definition means the host is new and is always applied.
        if (oldDefinition != null)
        {
            // Each of the six fields sets the flag if it differs; with all six equal nothing is
            // scheduled, while a change to the port alone makes it 1 and schedules the entry.
            int different = 0;
            different |= !equals(host, (String)oldDefinition.get("host")) ? 1 : 0;
            different |= !equals(password, (String)oldDefinition.get("password")) ? 1 : 0;
            different |= !equals(port, (String)oldDefinition.get("port")) ? 1 : 0;
            different |= !equals(type, (String)oldDefinition.get("type")) ? 1 : 0;
            different |= !equals(selected, (String)oldDefinition.get("status")) ? 1 : 0;
            different |= !equals(shortName, (String)oldDefinition.get("shortName")) ? 1 : 0;
            if (different == 0)
            {
                return;
            }
        }

        RemoteServerConfig entry = new RemoteServerConfig(this, ServerName.of(hostName), shortName, host, port, password, type, selected);

        // The new definition is applied through a DeferredCallback on the current session after
        // 1000 ms.
        ServerSession.current().schedule(new DeferredCallback(this, entry), 1000L);
    }

    private void applyEntries(Map serverConfig)
    {
        System.out.println(getClass().getSimpleName() + ".makeEvents()");
        // Working on a copy leaves previousEntries intact if a later step throws.
        Map remaining = new HashMap(this.previousEntries);

        for (Iterator it = serverConfig.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();

            // Removing each matched host from a copy of previousEntries leaves only the hosts absent from
            // the new file, and the second loop removes those.
            Map oldConfig = (Map)remaining.remove(entry.getKey());
            applyEntry((String)entry.getKey(), (Map)entry.getValue(), oldConfig);
        }

        for (Iterator it = remaining.keySet().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            remove(key);
        }
    }

    @Override
    public boolean parse(File file)
    {
        Object linkedConfig = null;
        boolean result = false;
        try
        {
            HostConfigParser parser = new HostConfigParser();
            Map newEntries = parser.parse(file);

            applyEntries(newEntries);

            // Set only after applyEntries returns; if it throws, the older map stays the baseline
            // for the next parse.
            this.previousEntries = newEntries;

            result = true;
        }
        catch (Throwable t)
        {
            // Any Throwable, Errors included, is reported and turns into a false result.
            reportParseError(t);
            result = false;
        }
        finally
        {
            // Runs on success and on failure alike.
            ActivityTracker.INSTANCE.untrack(this);
        }
        return result;
    }

    private void remove(String hostName)
    {
        HolderNode entry = new HolderNode(this, ServerName.of(hostName));
        // Removal is carried out by passing a HolderNode for the host to the current session
        // scheduler's visitStatus.
        ServerSession.current().getScheduler().visitStatus(entry);
    }
}
