package server;

class SessionForwardHandler implements Filter
{
    final PeerListNode owner;

    SessionForwardHandler(PeerListNode owner)
    {
        this.owner = owner;
    }

    /**
     * A device that died leaves the peer list.
     */
    @Override
    public boolean accept(AbstractEvent event)
    {
        return this.owner.removeDevice((ChannelCopy) event);
    }
}
