/*
 * Merges server lists from one DNS SRV lookup per SrvRecord with host records built from the
 * domain, and falls back to fixed targets when nothing was found. fetchServers gathers every
 * result in a set, so duplicates collapse, then returns them as a list ordered by the pool's sort.
 * isValid and refresh delegate to every sub-lookup.
 */
package server;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompositeResolver extends DnsServerPool {

    private final SrvRecord source;
    private final SrvRecord[] sources;
    private final List resolvers = new ArrayList();
    public final long timestamp;
    private final boolean useSrv;
    private final SrvTarget[] fallbacks;

    public CompositeResolver(String domain, boolean useSrv, SrvRecord source, SrvTarget[] fallbacks, SrvRecord... sources) {
        super(domain);

        this.source = source;
        this.useSrv = useSrv;
        this.fallbacks = fallbacks;
        this.sources = sources;

        for (SrvRecord sr : sources) {
            DnsSrvLookup dnsSrvLookup = new DnsSrvLookup(domain, sr);
            resolvers.add(dnsSrvLookup);
        }
        // Taken once, so it marks when this resolver was built.
        this.timestamp = VersionStamp.now();
    }


    @Override
    protected Collection fetchServers() {
        Set set = new HashSet();
        for (DnsServerPool resolver : (List<DnsServerPool>) resolvers) {
            Collection collection = resolver.fetchServers();
            set.addAll(collection);
        }
        // Host records need a source record, because it supplies their port.
        if (source != null) {
            addHostRecords(set);
        }
        // Fallbacks are used only when the sub-lookups and host records together yielded nothing;
        // a single found host suppresses them all.
        if (set.size() == 0 && fallbacks != null) {
            for (SrvTarget record : fallbacks) {
                set.add(record);
            }
        }
        List list = new ArrayList(set);
        sort(list);
        return list;

    }

    private void addHostRecords(Set set) {
        boolean notfound = true;
        // With useSrv the two rewritten hostnames are tried first, with 3 and 2 as the third
        // SrvTarget argument; a rewrite that returns null or throws UnknownHostException is
        // skipped.
        if (useSrv) {
            try {
                String iHost = HostnameRewriter.toIHost(domain);
                if (iHost != null) {
                    set.add(new SrvTarget(iHost, source.port, 3, 0));
                    notfound = false;
                }
            } catch (UnknownHostException unknownHostException) {
            }

            try {
                String xHost = HostnameRewriter.toXHost(domain);
                if (xHost != null) {
                    set.add(new SrvTarget(xHost, source.port, 2, 0));
                    notfound = false;
                }
            } catch (UnknownHostException unknownHostException) {
            }
        }

        /* Add the source host*/
        try {
            // The domain itself gets Integer.MAX_VALUE as that argument; failed is set only when
            // none of the three hosts could be added.
            SrvTarget record2 = new SrvTarget(domain, source.port, 2147483647, 0);
            /* add only new records*/
            if (!set.contains(record2)) {
                set.add(record2);
            }
            notfound = false;
        } catch (UnknownHostException unknownHostException) {
        }


        if (notfound) {
            failed = true;
        }
    }

    @Override
    public boolean isValid() {
        // An empty lookup list counts as valid.
        for (DnsServerPool resolver : (List<DnsServerPool>) resolvers) {
            if (!resolver.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void refresh() {
        for (DnsServerPool resolver : (List<DnsServerPool>) resolvers) {
            resolver.refresh();
        }

    }

}
