/*
 * Holds the call requests of one queue member, with one RequestBuilder child per Jid created
 * through createEntry. onVisit turns the live children into a single MembersUpdate for a change
 * set. writeMembers and readMembers save and restore the children as a members XML element. The
 * node is tied to a QueueStatsContainer, whose owner decides which change sets the node takes part
 * in.
 */
package server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MemberListNode extends AbstractEntryStore {
    /**
     * The member's address, passed to each new RequestBuilder and copied into every MembersUpdate.
     */
    protected final ExtensionAddress member;
    private final QueueStatsContainer owner;

    protected MemberListNode(QueueStatsContainer container, AbstractChannel channel, final ExtensionAddress member){
        // The store itself is built on the container's owner; the container is also kept in owner
        // for the checks in onVisit.
        super(container.getOwner(), channel);
        this.owner = container;
        this.member = member;
    }

    protected RequestBuilder createChild(final Jid jid){
        return new RequestBuilder(this, jid, this.member);
    }

    @Override
    protected void onVisit(final ChangeTracker changes, final Visitor visitor){
        // Change sets that the container's owner does not own get no update from this node.
        if (!this.owner.owner.hasOwner(changes)) return;
        final List list = new LinkedList();
        final KeyedSet children = ((KeyedSet) this.getChildren());
        Iterator i = children.iterator();
        while (i.hasNext()){
            RequestBuilder builder = (RequestBuilder) i.next();
            // Dead builders are skipped, so only live members are reported.
            if (!builder.isDead()) list.add(builder.toMember());
        }
        // No update is added when there are no children or every child is dead.
        if (list.isEmpty()) return;
        final MembersUpdate update = new MembersUpdate();
        // The update's key is the root of this node's context.
        update.key = this.getContext().getRoot();
        update.members = list;
        update.address = this.member;
        // The update carries the context key, the member address and the queue list's owner stamp.
        update.ownerCode = this.owner.owner.owner;
        changes.add(update);
    }

    @Override
    public ServerComponent getContext(){
        return (ServerComponent) super.getContext();
    }

    public void writeMembers(final XmlElement parent){
        XmlElement membersElement = new XmlElement(parent, "members");
        final KeyedSet children = ((KeyedSet) this.getChildren());
        Iterator i = children.iterator();
        while (i.hasNext()){
            RequestBuilder builder = (RequestBuilder) i.next();
            // Unlike onVisit, this loop has no isDead check, so every child is written.
            builder.getValue().write(membersElement);
        }
    }

    public void readMembers(final XmlElement element){
        // This is checked only when assertions are enabled; otherwise the children of any element
        // are read.
        assert "members".equals(element.name);
        Iterator i = element.getChildElements().iterator();
        while (i.hasNext()){
            XmlElement child = (XmlElement) i.next();
            MemberRecord record = new MemberRecord();
            record.read(child);
            // Each child element becomes a MemberRecord filed under its own key.
            this.addEntry(record.key, record);
        }
    }

    @Override
    protected ChannelEvent createEntry(Object key){
        // Keys must be Jids; anything else throws ClassCastException.
        return this.createChild((Jid) key);
    }
}
