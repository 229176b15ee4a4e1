package server;

class QueueSessionHandler implements Filter
{
    final QueuesNode owner;

    QueueSessionHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * Stamps the action with the owner's owner before routing its payload, and returns the routing
     * result.
     */
    public boolean handleSession(TimestampedAction sessionTask)
    {
        sessionTask.actionStamp = this.owner.owner;
        return this.owner.route(sessionTask.qid);
    }

    @Override
    public boolean accept(AbstractEvent message)
    {
        return handleSession((TimestampedAction) message);
    }
}
