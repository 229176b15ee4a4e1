/*
 * Wraps every queue in the session manager's queue registry as a HudAdminQueue once the session is
 * ready, and exposes them through iteration. The list stays empty until onSessionReady runs.
 */
package server;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects the queues known to the session.
 */
public class BdList extends ConnectionBase implements Iterable {

    /**
     * Raw LinkedList that holds HudAdminQueue wrappers in registry order. Nothing here clears it,
     * so a second onSessionReady call appends the queues again.
     */
    List items = new LinkedList();

    @Override
    protected void onSessionReady(final ServerSession session) {
        // The registry's raw result is cast to a collection of CallQueue. Any element of another
        // type fails with ClassCastException when the loop reads it.
        for (CallQueue queue : (Collection<CallQueue>) session.getManager().getQueueRegistry().getQueues()) {
            items.add(new HudAdminQueue(queue));
        }
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

}
