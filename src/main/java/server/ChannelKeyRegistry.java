/*
 * Bounded cache whose missing entries are built as ChannelKey objects from the held server and the
 * raw name.
 */
package server;

class ChannelKeyRegistry extends BoundedCache {
    
    final ServerName server;

    ChannelKeyRegistry(ServerName server, int size) {
        super(size);
        this.server = server;
    }

    @Override
    protected ChannelKey create(String rawName) {
        return new ChannelKey(server, rawName);
    }
    
    
}
