/*
 * Entry store of agent children under a root channel, registered with the root for
 * ServerRegistry.AGENT_LIST status events. Each entry is an EmptyResponseHandler keyed by Jid
 * whose current event is a LoggedStateAction. onVisit reports the children that are logged in,
 * plus the status of those that have a caller id.
 */
package server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SubgraphContainer extends AbstractEntryStore {

    protected SubgraphContainer(final Session c, final AbstractChannel root) {
        super(c, root);
        root.dispatch(ServerRegistry.AGENT_LIST,
        		new AgentStatusFilter(this));
    }

    protected EmptyResponseHandler createChild(final Jid aAgent) {
        return new EmptyResponseHandler(this, aAgent);
    }

    // Publishes the ids of the logged-in children, then the status of those that have a caller id.
    @Override
    protected void onVisit(final ChangeTracker reader,
        final Visitor w) {
        final List list = new LinkedList();
        for (Iterator i = this.getChildren().iterator(); i.hasNext();) {
            final EmptyResponseHandler child = (EmptyResponseHandler) i.next();
            // Dead children and children with no current event are skipped. Any other current
            // event must be a LoggedStateAction, or the cast throws.
            if (!child.isDead() && child.getCurrent() != null) {
                final LoggedStateAction m = (LoggedStateAction) child.getCurrent();
                if (m.logged) {
                    list.add(child.getPayload());
                }
            }
        }

        // Example: with A logged in with a caller id, B logged in without one and C logged out,
        // this ChildUpdate lists A and B, and writeChildren then adds only A's current event.
        final ChildUpdate response = new ChildUpdate();

        response.ownerId = this
            .getChannel().getRoot();
        response.children = list;

        reader.add(response);
        
        this.writeChildren(reader, list);
    }
    
    /**
     * Each id is looked up again with findEntry, so list must hold only ids of entries in this
     * store.
     */
    private void writeChildren(ChangeTracker reader, List list) {
		for (Iterator i = list.iterator(); i.hasNext();) {
			Jid vOid = (Jid) i.next();
			EmptyResponseHandler child = (EmptyResponseHandler) this
					.findEntry(vOid);
			final LoggedStateAction m = (LoggedStateAction) child.getCurrent();
			if (m.callerId != null) {
				reader.add(child.getCurrent());
			}
		}

    }

    /**
     * An agent's status event (ServerRegistry.AGENT_LIST) becomes the current event of the
     * agent's entry; true when it changed.
     */
    public boolean accept(final Object key, final AbstractEvent status) {
        return store(key, status);
    }

    @Override
    protected ChannelEvent createEntry(final Object element) {
        // element must be a Jid.
        return this.createChild((Jid) element);
    }

}
