package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The full permission set of a server ("FullPermissions"): the groups by id, whether everything is
 * allowed, the server they belong to and the permissions file stamp. Sent in binary form only
 * (FullPermissionsSerializer), like HandlerBase.
 */
public class GroupConfig extends AbstractEvent {

    public boolean allowAll;
    public Map groups = new HashMap();
    public ServerName server;
    public VersionStamp timestamp;

    @Override
    public ObjectSerializer getSerializer() {
        return FullPermissionsSerializer.INSTANCE;
    }

    @Override
    protected void readContent(final StanzaBase reader) {
        // There is no XML form.
        assert false;
    }

    @Override
    protected void writeContent(final XmlWriter builder) {
        // There is no XML form.
        assert false;
    }
}
