package server;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DnsResolver {
	public final static DnsResolver INSTANCE= new DnsResolver(); 
	/**
	 * Cache resource records for particular SRV or hostname 
	 */
	final Map dnsCache= new HashMap();
	/**
	 * List of hosts to DNS-resolve for
	 */
	final List pendingQueue= new LinkedList();	
	private Thread lookupThread;

    private DnsResolver() {
	}

    /**
     * Schedules address resolution to one thread and notifies callback on
     * finished
     */
	public void resolveAsync(final HostResolver resolveTask) {
		assert resolveTask != null;
		assert !StringUtils.isEmpty(
				resolveTask.getHost()
		);
		
		// A cached pool that is still valid answers at once on the caller's thread. Otherwise the
		// task is queued for the lookup thread.
		final DnsServerPool rr= (DnsServerPool) dnsCache.get(resolveTask.getHost());
		if( rr == null || !rr.isValid() ) {
			synchronized(pendingQueue) {
				pendingQueue.add(resolveTask);		
				startLookupThread();
			}
		} else {
			notifyListener(resolveTask, rr);
		}
	}

	private void startLookupThread() {
		// The single lookup thread is created lazily on the first queued task; later calls only
		// wake it.
		if( lookupThread == null ) {
			lookupThread= new HostResolverThread(this, "DNS Lookup");
			lookupThread.setDaemon(true);
			lookupThread.start();
		}
		// Notify worker thread on added record
		synchronized(pendingQueue) {
			pendingQueue.notify();
		}
	}
	/**
	 * Lookup server names through resource records if specified. Never returns null.
	 */
	protected DnsServerPool doLookup(final HostResolver t) {
		SrvTarget[] hosts;
		
		try {
			hosts = t.resolveAddresses();
		} catch (UnknownHostException e) {
			// An unresolvable host is not an error: the pool is still built, with a null address
			// list.
			hosts= null;
		}
		final DnsServerPool result= new CompositeResolver(
			t.getHost(), 
			t.isResolved(),
			t.getRecord(), 
			hosts,
			t.getRecords()
		);
		result.refresh();
		return result;
	}

	final void notifyListener(final HostResolver t, final DnsServerPool pool) {
		try {
			// Listener failures are logged and swallowed, so one bad callback cannot break the
			// calling thread.
			t.addListener(pool);
		} catch(Throwable e) {
			Log.logException(e);
		}
	}

}
