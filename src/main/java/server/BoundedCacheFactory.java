package server;

class BoundedCacheFactory extends BoundedCache {
    final ServerName serverName;
    BoundedCacheFactory( ServerName serverName, int maxEntries ) {
        super( maxEntries );
        this.serverName = serverName;
    }
    /**
     * Each new entry is a ChannelName bound to this factory's serverName. The entry limit is passed
     * to BoundedCache.
     */
    protected ChannelName create(String key) { return new ChannelName( serverName, key ); }
}
