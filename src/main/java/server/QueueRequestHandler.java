package server;

class QueueRequestHandler implements Filter
{
    final QueuesNode owner;

    QueueRequestHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * The first request for a key creates and registers its stats container. Every request is then
     * handed to that container's queue along with its source.
     */
    public boolean handleRequest(ResumableSessionNode request)
    {
        QueueStatsContainer stats = (QueueStatsContainer) this.owner.findEntry(request.qid);
        if (stats == null)
        {
            stats = this.owner.createNode(request.qid);
            this.owner.addChild(stats);
        }
        return stats.queue.handle(request.fcdNode, request);
    }

    @Override
    public boolean accept(AbstractEvent message)
    {
        return handleRequest((ResumableSessionNode) message);
    }
}
