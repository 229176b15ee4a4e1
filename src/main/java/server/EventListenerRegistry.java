/*
 * Routes events to responders kept in per-kind buckets and falls back to a set of handlers when no
 * bucket state takes the event. Buckets are ResponderRegistry objects keyed by the event's kind
 * and created on first lookup. dispatch finds the state for an event and, if that state's dispatch
 * returns false, hands the event to every handler. Filters and handlers are kept in hash sets, so
 * adding the same object twice keeps one copy.
 */
package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EventListenerRegistry {
    private final Set filters;

    /**
     * Maps an Integer kind to its ResponderRegistry; only getBucket adds entries.
     */
    private final HashMap buckets;

    private final Set handlers;

    public EventListenerRegistry() {
        filters = new HashSet();
        buckets = new HashMap();
        handlers = new HashSet();
    }

    public void addFilter(Filter filter) {
        filters.add(filter);

    }

    /**
     * Passes the event and listener to every bucket created so far; kinds that have never been
     * looked up have no bucket and are not reached.
     */
    public void addToBuckets(AbstractEvent e, Filter listener) {
        for (Iterator iter = buckets.values().iterator(); iter.hasNext();) {
            ResponderRegistry bucket = (ResponderRegistry) iter.next();
            bucket.dispatch(e, listener);
        }

    }

    public void addHandler(Filter filter) {
        handlers.add(filter);

    }

    public void clear() {
    }

    public void dispatch(AbstractEvent e) {
        EventTypeDispatcher state = lookupState(e);
        // A false result means the bucket state did not handle the event, so the fallback handlers
        // receive it.
        if (!state.dispatch(e)) {
            for (Iterator iter = handlers.iterator(); iter.hasNext();) {
                Filter filter = (Filter) iter.next();
                // Each handler's exception is caught and logged, so one failing handler does not
                // stop the rest; handlers run in HashSet order, which is unspecified.
                try {
                    filter.accept(e);
                }
                catch (Throwable ex) {
                    Log.logException(ex);
                }
            }
        }

    }

    private EventTypeDispatcher lookupState(AbstractEvent e) {
        ResponderRegistry bucket = getBucket(e.getKind());
        return bucket.lookup(e);
    }

    /**
     * The bucket is created and stored on first use, so later calls for the same kind share one
     * registry.
     */
    private ResponderRegistry getBucket(int kind) {
        Integer key = kind;
        ResponderRegistry bucket = (ResponderRegistry) buckets.get(key);
        if (bucket == null) {
            bucket = new ResponderRegistry(kind);
            buckets.put(key, bucket);
        }
        return bucket;
    }

    public void removeFromBucket(AbstractEvent e) {
        ResponderRegistry lookup = getBucket(e.getKind());
        lookup.register(e);

    }

    public void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    /**
     * Like addToBuckets, this reaches only buckets that have already been created.
     */
    public void removeFromBuckets(AbstractEvent e, Filter filter) {
        for (Iterator iter = buckets.values().iterator(); iter.hasNext();) {
            ResponderRegistry bucket = (ResponderRegistry) iter.next();
            bucket.complete(e, filter);
        }
    }

    public void removeHandler(Filter handler) {
        handlers.remove(handler);

    }

}
