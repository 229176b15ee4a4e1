package server;

class RequestHandler2 implements Filter
{
    final QueuesNode owner;

    RequestHandler2(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * The first request for a key creates and registers its stats container. Every request is then
     * handed to that container's queue along with its source.
     */
    public boolean handleRequest(QueueRequest request)
    {
        QueueStatsContainer stats = (QueueStatsContainer) this.owner.findEntry(request.key);
        if (stats == null)
        {
            stats = this.owner.createNode(request.key);
            this.owner.addChild(stats);
        }
        return stats.queue.handle(request.source, request);
    }

    @Override
    public boolean accept(AbstractEvent message)
    {
        return handleRequest((QueueRequest) message);
    }
}
