package server;

class PresenceRouteHandler implements Filter
{
    final QueuesNode owner;

    PresenceRouteHandler(QueuesNode owner)
    {
        this.owner = owner;
    }

    /**
     * A user's presence reaches the queues that list the user as a member.
     */
    @Override
    public boolean accept(AbstractEvent event)
    {
        return this.owner.routePresence((PresencePacket) event);
    }
}
