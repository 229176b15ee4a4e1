package server;

class EventForwardHandler implements Filter
{
    final PeerListNode owner;

    EventForwardHandler(PeerListNode owner)
    {
        this.owner = owner;
    }

    /**
     * Hands a device's presence status to the peer list, which keeps it under the device id.
     */
    @Override
    public boolean accept(AbstractEvent event)
    {
        return this.owner.dispatchEvent((PresenceStatus) event);
    }
}
