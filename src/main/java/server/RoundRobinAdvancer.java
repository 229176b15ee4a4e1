/*
 * Task that advances one PbxQueue per run, cycling through the owner's queueKeys, then asks the
 * owner for another refresh.
 */
package server;

class RoundRobinAdvancer implements Task
{
    final PbxQueueModel owner;

    RoundRobinAdvancer(PbxQueueModel owner)
    {
        this.owner = owner;
    }

    @Override
    public void perform()
    {
        if (this.owner.queueKeys.length == 0)
        {
            // With no keys it returns before scheduleRefresh, so the cycle stops.
            return;
        }
        // Wrapping first keeps the index valid if keys shrank: index 5 with 3 keys picks key 2 and
        // leaves the index at 3.
        this.owner.queueIndex = (this.owner.queueIndex % this.owner.queueKeys.length);
        Object key = this.owner.queueKeys[(this.owner.queueIndex++)];
        ((PbxQueue)this.owner.queues.get(key)).advance();
        this.owner.scheduleRefresh();
    }
}
