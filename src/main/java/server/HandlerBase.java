/*
 * Event carrying a version stamp context, a server name, an active flag and a property map,
 * serialized through the shared PermissionsSerializer instance.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public class HandlerBase extends AbstractEvent {

    public VersionStamp context;
    public ServerName handler;
    public boolean active;
    public Map properties;

    public HandlerBase() {
        properties = new HashMap();
    }

    public PermissionsSerializer getInitialState() {
        return PermissionsSerializer.INSTANCE;
    }

    @Override
    protected void readContent(final StanzaBase reader) {
        // With assertions on, reaching either content method throws AssertionError; with them off
        // it does nothing.
        assert false;
    }

    @Override
    protected void writeContent(final XmlWriter builder) {
        assert false;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getInitialState();
    }

}
