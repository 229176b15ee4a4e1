/*
 * Bounded cache that builds each missing entry as an ExtensionAddress pairing the held server with
 * the raw name.
 */
package server;

class ExtensionAddressRegistry extends BoundedCache {
    
    final ServerName server;

    ExtensionAddressRegistry(ServerName server, int size) {
        super(size);
        this.server = server;
    }
    
    @Override
    protected ExtensionAddress create(String rawName) {
        return new ExtensionAddress(server, rawName);
    }
}
