package server;

class ChannelRemover implements Task {
    final EntryHolder channel;
    final DataFileCache owner;


    ChannelRemover(DataFileCache cache,EntryHolder holder) {
        owner = cache;
        channel = holder;
    }

    /**
     * Removes the holder from the current session's registry, not from the cache held in owner.
     */
    @Override
    public void perform() {
        ServerSession.current().getRegistry().getHolders().remove(channel);
    }
}
