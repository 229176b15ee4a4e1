package server;

/**
 * The entry of one agent in a queue's member list. Its current value is the agent's MemberRecord;
 * until one is stored, a record with just the agent and the queue.
 */
public class RequestBuilder extends ChannelEvent {
    private final ExtensionAddress queue;

    protected RequestBuilder(MemberListNode owner, Jid agent, ExtensionAddress queue) {
        super(owner, agent);
        this.queue = queue;
    }

    @Override
    protected AbstractEvent computeCurrent() {
        MemberRecord record = new MemberRecord();
        record.key = (Jid) getPayload();
        record.queue = queue;
        return record;
    }

    public MemberRecord getValue() {
        return (MemberRecord) getCurrent();
    }

    /**
     * The member as it goes into a MembersUpdate.
     */
    public MemberRecord toMember() {
        return getValue();
    }
}
