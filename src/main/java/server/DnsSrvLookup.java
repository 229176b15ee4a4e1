/*
 * Looks up SRV records for one service under a domain through JNDI and caches the parsed targets.
 * fetchServers returns the cached list while isValid holds. Otherwise it rebuilds the list, sets
 * the inherited failed flag when a lookup error occurs or the ForceDNSLookupFailed setting is on,
 * sorts the list and records the fetch time. Empty results are cached for a shorter time than
 * non-empty ones.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.InitialDirContext;

/**
 * JNDI-based DNS SRV lookup.
 */
public class DnsSrvLookup extends DnsServerPool {
    private final SrvRecord service;
    /**
     * Null until the first fetch; after that it is a list that may be empty.
     */
    private List records;
    private long lastUpdated;

    /**
     * Constructor
     */
    public DnsSrvLookup(String domain, SrvRecord service) {
        super(domain);
        this.service = service;
    }

    /**
     * Get servers.
     */
    protected Collection fetchServers() {
        if (isValid()) {
            return records;
        }
        records = new ArrayList();
        if (AppState.getSettings() != null && AppState.getSettings().isEnabled(ConfigSetting.ForceDNSLookupFailed)) {
            failed = true;
            return records;
        }
        String attrIds[] = new String[]{"SRV"};
        // The query name is the service name, then "._tcp.", then the domain; for example, sip and
        // example.org give sip._tcp.example.org.
        String domain = service.name + "._tcp." + this.domain;
        InitialDirContext context = null;
        try {
            context = openContext();
            String s;
            BasicAttribute attr = (BasicAttribute) context.getAttributes(domain, attrIds).get(attrIds[0]);
            for (int i = 0; i < attr.size(); i++) {
                s = (String) attr.get(i);
                // Record format: priority weight port host
                String[] ss = s.split(" ");
                // Fields are counted from the end of the record: "10 60 5060 host.example.org."
                // gives priority 10, weight 60, port 5060 and host host.example.org.
                int p = Integer.parseInt(ss[ss.length - 4]);
                int w = Integer.parseInt(ss[ss.length - 3]);
                int port = Integer.parseInt(ss[ss.length - 2]);
                String host = ss[ss.length - 1];
                records.add(new SrvTarget(host, port, p, w));
            }
        } catch (Exception e) {
            failed = true;
        } finally {
            if (context != null) {
                try {
                    context.close();
                } catch (NamingException e) {
                    Log.logException(e);
                }
            }
        }
        // After a lookup error the list is still sorted and stamped, so an empty result stays
        // cached for the negative TTL.
        sort(records);
        lastUpdated = VersionStamp.now();
        return records;
    }

    /**
     * Queries DNS for fresh values.
     */
    public void refresh() {
        fetchServers();
    }

    /**
     * Returns true if dns request is cached.
     */
    public boolean isValid() {
        if (records == null) {
            return false;
        }
        return System.currentTimeMillis() - lastUpdated < cacheTtl(!records.isEmpty());
    }

    /**
     * Returns the TTL in ms from the JVM DNS cache properties, with a floor of 30 s for positive
     * and 5 s for negative results; a ttl of 10 gives 30000 and 60 gives 60000. A missing or
     * non-numeric property leaves 0, so the floor applies.
     */
    private long cacheTtl(boolean positive) {
        long l = 0;
        try {
            if (positive) {
                l = Long.parseLong(System.getProperty("networkaddress.cache.ttl")) * 1000L;
            } else {
                l = Long.parseLong(System.getProperty("networkaddress.cache.negative.ttl")) * 1000L;
            }
        } catch (NumberFormatException e) {
            //Use defaults.
        }

        if (positive) {
            return Math.max(30000L, l);
        } else {
            return Math.max(5000L, l);
        }
    }
}
