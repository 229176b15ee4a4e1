package server;

class RouteStoreHandler implements Filter
{
    final QueuesNode owner;

    RouteStoreHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * A queue's statistics reach its stats node.
     */
    @Override
    public boolean accept(AbstractEvent event)
    {
        return this.owner.storeStats((QueueStats) event);
    }
}
