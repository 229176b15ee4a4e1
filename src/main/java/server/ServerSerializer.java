/*
 * Singleton binary serializer for ServerIdElement, with event name "Server" and version 0. Reading
 * and writing first handle the base fields through the superclass, then the properties string map,
 * then the server id. writeTo and readInto must keep this same order so that written data reads
 * back. sameKind delegates to equalsPayload, so kind checks here become full payload comparisons.
 */
package server;

import java.io.IOException;

public class ServerSerializer extends ObjectSerializer {
    public static final ServerSerializer INSTANCE = new ServerSerializer();

    public ServerIdElement createEmpty() {
        return new ServerIdElement();
    }

    public int getVersion() {
        return 0;
    }

    protected boolean equalsPayload(ServerIdElement element, Object other, boolean flag) {
        ServerIdElement that;
        // Comparison order: same reference gives true; either side null gives false; a failed base
        // kind check gives false. After that, properties and serverId are each compared
        // null-safely. For example, two elements that both have null properties and equal server
        // ids are equal.
        if (element == other) {
            return true;
        }
        if ((element == null) || (other == null)) {
            return false;
        }
        if (!super.sameKind(element, other, flag)) {
            return false;
        }
        that = (ServerIdElement) other;
        if (element.properties == null) {
            if (that.properties != null) {
                return false;
            }
        } else if (!element.properties.equals(that.properties)) {
            return false;
        }
        if (element.serverId == null) {
            if (that.serverId != null) {
                return false;
            }
        } else if (!element.serverId.equals(that.serverId)) {
            return false;
        }
        return true;
    }

    protected boolean sameKind(AbstractEvent element, Object other, boolean flag) {
        return equalsPayload((ServerIdElement) element, other, flag);
    }

    public String getEventName() {
        return "Server";
    }

    public void readInto(ServerIdElement element, RecordInput input, int version) throws IOException {
        // The version is passed on to the base read; this class does not branch on it.
        super.read(element, input, version);
        element.properties = input.readStringMap();
        element.serverId = input.readServerName();
    }

    public void writeTo(ServerIdElement element, PacketWriter writer) throws IOException {
        super.write(element, writer);
        writer.writeStringMap(element.properties);
        writer.writeServerRef(element.serverId);
    }

    /**
     * read and write cast to ServerIdElement, so any other event type throws ClassCastException.
     */
    public void read(AbstractEvent element, RecordInput input, int version) throws IOException {
        readInto((ServerIdElement) element, input, version);
    }

    public void write(AbstractEvent element, PacketWriter writer) throws IOException {
        writeTo((ServerIdElement) element, writer);
    }
}
