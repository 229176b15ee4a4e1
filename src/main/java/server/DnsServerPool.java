package server;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * The servers found for a domain, best first (see PriorityComparator).
 */
public abstract class DnsServerPool {

    protected final String domain;

    /** Set when a lookup of this pool failed. */
    protected boolean failed;

    protected DnsServerPool(String domain) {
        this.domain = domain;
    }

    /**
     * The servers, sorted; may come from a cache while it is valid.
     */
    protected abstract Collection fetchServers();

    /**
     * True while the servers known need no new lookup.
     */
    public abstract boolean isValid();

    /**
     * Looks the servers up again.
     */
    public abstract void refresh();

    public Iterator iterator() {
        return fetchServers().iterator();
    }

    /**
     * A record whose target says the service is not offered is never used first.
     */
    public boolean isDisabled(SrvTarget record) {
        return record.getAddress() == null;
    }

    protected void sort(List records) {
        Collections.sort(records, new PriorityComparator(this));
    }

    /**
     * A JNDI context for DNS queries. It asks the name servers of resolv.conf when they are known,
     * else those the system is set up with.
     */
    protected InitialDirContext openContext() throws NamingException {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
        String[] servers = StringSource.getStrings();
        StringBuilder url = new StringBuilder();
        if (servers != null) {
            for (int i = 0; i < servers.length; i++) {
                if (url.length() > 0) {
                    url.append(' ');
                }
                // An IPv6 address goes in brackets in the URL.
                String server = servers[i].indexOf(':') >= 0 ? '[' + servers[i] + ']' : servers[i];
                url.append("dns://").append(server);
            }
        }
        env.put(Context.PROVIDER_URL, url.length() > 0 ? url.toString() : "dns:");
        return new InitialDirContext(env);
    }
}
