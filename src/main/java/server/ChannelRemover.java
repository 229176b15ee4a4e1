package server;

class ChannelRemover implements Task {
    final EntryHolder channel;
    final DataFileCache owner;


    ChannelRemover(DataFileCache cache,EntryHolder holder) {
        owner = cache;
        channel = holder;
    }

    /**
     * Hands the users read from the file to the current session's user registry (not to the cache
     * held in owner).
     */
    @Override
    public void perform() {
        ServerSession.current().getManager().getRouter().onConfigUpdate(channel);
    }
}
