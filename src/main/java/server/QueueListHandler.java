package server;

/**
 * Takes the stamp of a changed queue list (EventBase3Holder) as the stamp of the node's list.
 */
class QueueListHandler implements Filter
{
    final QueuesNode owner;

    QueueListHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    public boolean handleList(EventBase3Holder list)
    {
        this.owner.setOwner(list.parent);
        return true;
    }

    @Override
    public boolean accept(AbstractEvent message)
    {
        return handleList((EventBase3Holder) message);
    }
}
