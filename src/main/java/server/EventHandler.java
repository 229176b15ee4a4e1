/*
 * Filter that casts every accepted event to QueueInfo, stamps it with the owning node's owner
 * value as timestamp and stores it under its qid; store's result is the answer.
 */
package server;

class EventHandler implements Filter
{
    final QueuesNode owner;

    EventHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    public boolean handleEvent(QueueInfo event)
    {
        event.timestamp = this.owner.owner;
        return this.owner.store(event.qid, event);
    }

    @Override
    public boolean accept(AbstractEvent message)
    {
        return handleEvent((QueueInfo) message);
    }
}
