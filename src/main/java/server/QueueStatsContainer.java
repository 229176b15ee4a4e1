/*
 * Groups one queue's snapshot, member list and statistics as child nodes built from the same queue
 * id, and saves or restores the member and statistics parts as XML. writeState nests both under a
 * new queue element. readState reads the members and stat children directly from the element it is
 * given.
 */
package server;

public class QueueStatsContainer extends ChannelEvent {
    public final SnapshotNode queue;
    public final MemberListNode members;
    public final ReplaceableBridge stats;
    public final QueuesNode owner;

    protected QueueStatsContainer(QueuesNode owner, ExtensionAddress queueId) {
        super(owner, queueId);
        this.owner = owner;
        queue = new SnapshotNode(owner.getSession(), owner.getContext(), queueId);
        addChild(queue);
        members = new MemberListNode(this, owner.getContext(), queueId);
        addChild(members);
        stats = new ReplaceableBridge(owner.getContext(), queueId);
        addChild(stats);
    }

    @Override
    protected AbstractEvent computeCurrent() {
        TimestampedAction upd = new TimestampedAction();
        // The cast requires the payload to be an ExtensionAddress.
        upd.qid = (ExtensionAddress) getPayload();
        return upd;
    }

    public void writeState(XmlElement container) {
        XmlElement queue = new XmlElement(container, "queue");
        members.writeMembers(queue);
        stats.writeStats(queue);
    }

    public void readState(XmlElement container) {
        // Each part is restored only when its child element exists, so a missing part keeps its
        // current state.
        XmlElement field = container.findChildElement(new NamePair(null, "members"));
        if (field != null) {
            members.readMembers(field);
        }
        field = container.findChildElement(new NamePair(null, "stat"));
        if (field != null) {
            stats.readStats(field);
        }
    }

    @Override
    protected void onVisit(ChangeTracker tracker, Visitor visitor) {

    }

}
