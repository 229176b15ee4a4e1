/*
 * Serialization contract that extends DataOutput. Implementations write both primitive values and
 * the server's domain types, single or in collections, to one destination. Callers pick the method
 * that matches the value's type, and every write may throw IOException.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface PacketWriter extends DataOutput {

    /**
     * Declared here because DataOutput itself has no flush method.
     */
    public void flush() throws IOException;

    public void writeConnection(CallConnection data) throws IOException;

    public void writeTarget(Target data) throws IOException;

    public void writeApplicationTarget(ApplicationTarget data) throws IOException;

    public void writeCallState(CallState data) throws IOException;

    public void writeCallerId(CallerId data) throws IOException;

    public void writeVersionedId(VersionedId data) throws IOException;

    public void writePriority(MessagePriority data) throws IOException;

    public void writeConferenceType(ConferenceType data) throws IOException;

    public void writeChannelKey(ChannelKey data) throws IOException;

    /**
     * Takes a raw List, so the compiler does not check element types. The same holds for every
     * List and Map parameter in this interface.
     */
    public void writeChannelKeys(List data) throws IOException;

    public void writeChannel(ChannelName data) throws IOException;

    public void writeCallType(CallType data) throws IOException;

    public void writeOriginalNumberExtension(OriginalNumberExtension data) throws IOException;

    public void writeDeviceId(DeviceId data) throws IOException;

    public void writeDeviceIds(List data) throws IOException;

    public void writeServerExtension(ServerExtension data) throws IOException;

    public void writeServerExtensions(List data) throws IOException;

    public void writeComponentKey(ComponentKey data) throws IOException;

    /**
     * Writes a RosterSubscription, although the method name does not say so.
     */
    public void writeDataRecord(RosterSubscription data) throws IOException;

    public void writeJid(Jid data) throws IOException;

    public void writeExtensionAddress(ExtensionAddress data) throws IOException;

    public void writeExtensionAddresses(List data) throws IOException;

    public void writeToggleState(ToggleState data) throws IOException;

    /**
     * Takes the same ServerName type as writeServerName, so callers choose between the two by
     * method name, not by argument type.
     */
    public void writeServerRef(ServerName data) throws IOException;

    public void writeServerName(ServerName data) throws IOException;

    public void writeStringList(List data) throws IOException;

    public void writeStrings(String[] data) throws IOException;

    /**
     * Array counterpart of writeConnections, which takes a List instead.
     */
    public void writeCallConnectionArray(CallConnection[] data) throws IOException;

    public void writeConnections(List data) throws IOException;

    public void writeVersionedIds(List data) throws IOException;

    public void writeVersionStamp(VersionStamp data) throws IOException;

    public void writeVersionStampMap(Map data) throws IOException;

    public void writeConnectionDirection(ConnectionDirection data) throws IOException;

    public void writeStringMap(Map data) throws IOException;

    public void writeByteArray(byte[] data) throws IOException;

    public void writePermissionType(PermissionType data) throws IOException;

    /**
     * Array form of writePermissionType, for several values in one call.
     */
    public void writePermissionTypes(PermissionType[] data) throws IOException;

    public void writeJidArray(Jid[] data) throws IOException;

    public void writeJidList(List data) throws IOException;

    public void writeJids(List data) throws IOException;

    public void writeServerNames(List data) throws IOException;

    public void writeOriginalNumberExtensions(List data) throws IOException;

    /**
     * The only method here with a second argument: a ConnectionInfo passed alongside the map.
     */
    public void writeMapWith(Map data, ConnectionInfo options) throws IOException;

    public void writeExtensionRule(ExtensionRule data) throws IOException;

    public void writeRuleMap(Map data) throws IOException;

    public void writeNumberRewriteRule(NumberRewriteRule data) throws IOException;

}
