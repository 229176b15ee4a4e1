package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The full permission set of a server ("FullPermissions"): the groups by id, whether everything is
 * allowed, the server they belong to and the permissions file stamp. Binary sessions get it from
 * FullPermissionsSerializer (with the writer's connection options), XML sessions from writeContent.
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

    /**
     * As AbstractEvent.writeBuffered, but through the serializer's writeFields that takes the
     * connection's options, which PermissionGroup.shouldWrite asks for each group.
     */
    @Override
    protected void writeBuffered(final XmlWriter builder) throws IOException {
        final String typeName = getSerializer().getEventName();
        builder.startElement(typeName);
        builder.closeStartTag();
        buffer.reset();
        FullPermissionsSerializer.INSTANCE.writeFields(this, bufferWriter, builder.getOptions());
        bufferWriter.flush();
        builder.writeBytes(buffer.toByteArray());
        builder.endElement(typeName);
    }

    /**
     * The XML form writeContent writes (a linked server sends it): each group as PermissionGroup.fromXml
     * reads it, under its id.
     */
    @Override
    protected void readContent(final StanzaBase reader) {
        allowAll = reader.connection.getBoolean("allowAll");
        server = reader.connection.getServerRef("server");
        timestamp = reader.connection.getDate("ts");
        for (final Object child : reader.connection.getChildElements()) {
            final PermissionGroup group = PermissionGroup.fromXml((XmlElement) child);
            groups.put(group.id, group);
        }
    }

    /**
     * Each group as PermissionGroup writes itself (appendXml) in a group element; as in the binary form
     * (ProtocolWriter.writeMapWith), only the groups shouldWrite accepts.
     */
    @Override
    protected void writeContent(final XmlWriter builder) {
        writeHeader(builder);
        builder.attribute("allowAll", allowAll).attribute("server", server).attribute("ts", timestamp).endElement();
        for (final Object group : groups.values()) {
            if (((PermissionGroup) group).shouldWrite(builder.getOptions())) {
                builder.openTag("group");
                ((PermissionGroup) group).appendXml(builder);
                builder.closeTag("group");
            }
        }
        writeFooter(builder);
    }
}
