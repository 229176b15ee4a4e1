package server;

class StanzaForwardHandler implements Filter
{
    final PeerListNode owner;

    StanzaForwardHandler(PeerListNode owner)
    {
        this.owner = owner;
    }

    /**
     * A live device's users reach its peer list entry.
     */
    @Override
    public boolean accept(AbstractEvent event)
    {
        return this.owner.updateUsers((ChannelStateData) event);
    }
}
