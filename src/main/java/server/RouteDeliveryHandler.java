package server;

class RouteDeliveryHandler implements Filter
{
    final QueuesNode owner;

    RouteDeliveryHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * A call waiting in a queue reaches the queue's snapshot.
     */
    @Override
    public boolean accept(AbstractEvent event)
    {
        return this.owner.deliverEntry((QueueEntry) event);
    }
}
