/*
 * Filter that casts every accepted event to TimestampedRecord, disables the owning node's entry
 * for its qid and always reports acceptance.
 */
package server;

class ReleaseHandler implements Filter
{
    final QueuesNode owner;

    ReleaseHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    public boolean handleRelease(TimestampedRecord release)
    {
        this.owner.disableEntry(release.qid);
        return true;
    }

    @Override
    public boolean accept(AbstractEvent message)
    {
        return handleRelease((TimestampedRecord) message);
    }
}
