package server;

class RouteLookupHandler implements Filter
{
    final QueuesNode owner;

    RouteLookupHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * A queue member reaches the queue's member list.
     */
    @Override
    public boolean accept(AbstractEvent event)
    {
        return this.owner.storeMember((QueueMemberState) event);
    }
}
