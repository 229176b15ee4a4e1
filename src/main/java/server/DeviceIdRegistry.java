/*
 * Bounded cache that builds each missing entry as a DeviceId from the held server and the raw
 * name.
 */
package server;

class DeviceIdRegistry extends BoundedCache {
  
    final ServerName server;

    DeviceIdRegistry(ServerName server, int size) {
        super(size);
        this.server = server;
    }

    @Override
    protected DeviceId create(String rawName) {
        return new DeviceId(server, rawName);
    }    
}
