/*
 * Background loop that serves host lookups for a DnsResolver. It takes one request at a time from
 * the shared pendingQueue, answers it from dnsCache when possible, and otherwise runs a lookup and
 * caches the result. It then notifies the listener, and it waits on the queue's monitor when no
 * requests remain.
 */
package server;

class HostResolverThread extends WorkerThread
{
    final DnsResolver resolver;

    HostResolverThread(DnsResolver resolver, String ownerThreadName)
    {
        super(ownerThreadName);
        this.resolver = resolver;
    }

    @Override
    public void run()
    {
        while(true)
        {
            HostResolver hr = null;
            // Only the removal runs under the queue lock, so the lookup runs without holding it.
            synchronized(resolver.pendingQueue)
            {
                if(!resolver.pendingQueue.isEmpty())
                {
                    hr = (HostResolver) resolver.pendingQueue.remove(0);
                }
            }
            if(hr != null)
            {
                DnsServerPool servers = (DnsServerPool) resolver.dnsCache.get(hr.getHost());
                if(servers != null)
                {
                    // A cached pool is refreshed and reused, and continue skips the wait so the
                    // next request is taken at once.
                    servers.refresh();
                    resolver.notifyListener(hr, servers);
                    continue;
                }
                else
                {
                    servers = resolver.doLookup(hr);
                    resolver.dnsCache.put(hr.getHost(), servers);
                    resolver.notifyListener(hr, servers);
                }
            }
            synchronized(resolver.pendingQueue)
            {
                try
                {
                    // It waits only when the queue is still empty, so a request added during the
                    // lookup is not missed. Interrupts are swallowed and the loop never ends.
                    if(resolver.pendingQueue.isEmpty())
                    {
                        resolver.pendingQueue.wait();
                    }
                }
                catch(final InterruptedException e)
                {}
            }
        }
    }
}
