package server;

class ReleaseHandler implements Filter
{
    final QueuesNode owner;

    ReleaseHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * Drops the entry for the key and always reports the message as handled.
     */
    public boolean handleRelease(ReleaseEvent release)
    {
        this.owner.removeEntry(release.key);
        return true;
    }

    @Override
    public boolean accept(AbstractEvent message)
    {
        return handleRelease((ReleaseEvent) message);
    }
}
