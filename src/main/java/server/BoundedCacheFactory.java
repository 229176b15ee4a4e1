package server;

class BoundedCacheFactory extends BoundedCache {
    final ServerName serverName;
    BoundedCacheFactory( ServerName serverName, int maxEntries ) {
        super( maxEntries );
        this.serverName = serverName;
    }
    /**
     * Each new entry is a Channel2 bound to this factory's serverName. The entry limit is passed
     * to BoundedCache.
     */
    protected Channel2 create(String key) { return new Channel2( serverName, key ); }
}
