package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The full permission set of a server ("FullPermissions"): the groups by id, whether everything is
 * allowed, the server they belong to and the permissions file stamp. Binary sessions get it from
 * FullPermissionsSerializer, XML sessions from writeContent.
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

    /**
     * Each group as Permission2 writes itself (appendXml) in a group element; as in the binary form
     * (ProtocolWriter.writeMapWith), only the groups shouldWrite accepts.
     */
    @Override
    protected void writeContent(final XmlWriter builder) {
        writeHeader(builder);
        builder.attribute("allowAll", allowAll).attribute("server", server).attribute("ts", timestamp).endElement();
        for (final Object group : groups.values()) {
            if (((Permission2) group).shouldWrite(builder.getOptions())) {
                builder.openTag("group");
                ((Permission2) group).appendXml(builder);
                builder.closeTag("group");
            }
        }
        writeFooter(builder);
    }
}
