package server;

class EventHandler implements Filter
{
    final QueuesNode owner;

    EventHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * Stamps the event with the owner's owner, then adds it to the result under its key.
     */
    public boolean handleEvent(QueueInfo event)
    {
        event.timestamp15 = this.owner.owner;
        return this.owner.addItemsToResult(event.key, event);
    }

    @Override
    public boolean accept(QueueMessage message)
    {
        return handleEvent((QueueInfo) message);
    }
}
