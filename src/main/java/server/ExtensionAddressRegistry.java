package server;

class ExtensionAddressRegistry extends BoundedCache {
    
    final ServerRef server;

    ExtensionAddressRegistry(ServerRef server, int size) {
        super(size);
        this.server = server;
    }
    
    /**
     * Builds each address bound to this registry's server.
     */
    @Override
    protected ExtensionAddress create(String rawName) {
        return new ExtensionAddress(server, rawName);
    }
}
