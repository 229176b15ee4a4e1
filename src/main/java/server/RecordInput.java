package server;

import java.io.DataInput;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Input side of the HUD binary protocol (the counterpart of PacketWriter): DataInput plus typed
 * readers. Most readers of reference values and collections first read a boolean that is true for
 * null.
 */
public interface RecordInput extends DataInput
{
    ConnectionDirection readConnectionDirection() throws IOException;

    CallState readCallState() throws IOException;

    CallerId readCallerId() throws IOException;

    VersionedId readVersionedId() throws IOException;

    MessagePriority readPriority() throws IOException;

    ConferenceType readConferenceType() throws IOException;

    ChannelKey readChannelKey() throws IOException;

    List readChannelKeys() throws IOException;

    ChannelName readChannel() throws IOException;

    CallType readCallType() throws IOException;

    OriginalNumberExtension readOriginalNumber() throws IOException;

    DeviceId readDeviceId() throws IOException;

    List readDeviceIds() throws IOException;

    ServerExtension readServerExtension() throws IOException;

    CallConnection[] readCallConnections() throws IOException;

    Target readTarget() throws IOException;

    List readServerExtensions() throws IOException;

    ComponentKey readComponentKey() throws IOException;

    RosterSubscription readRecordData() throws IOException;

    Jid readJid() throws IOException;

    ExtensionAddress readExtensionAddress() throws IOException;

    List readExtensionAddresses() throws IOException;

    ToggleState readToggleState() throws IOException;

    ServerName readServerName() throws IOException;

    List readStringList() throws IOException;

    String[] readStringArray() throws IOException;

    String readUtfOrDefault(String defaultValue) throws IOException;

    CallConnection readCallConnection() throws IOException;

    List readCallConnection2List() throws IOException;

    List readVersionedIds() throws IOException;

    boolean isAtEnd();

    VersionStamp readVersionStamp() throws IOException;

    ApplicationTarget readApplicationTarget() throws IOException;

    Map readStringMap() throws IOException;

    Map readVersionStampMap() throws IOException;

    byte[] readBytes() throws IOException;

    PermissionType readPermissionType() throws IOException;

    PermissionType[] readPermissionTypes() throws IOException;

    Jid[] readJids() throws IOException;

    List readJidList() throws IOException;

    List readServerNames() throws IOException;

    List readOriginalNumbers() throws IOException;

    Map readPermissionMap() throws IOException;

    ExtensionRule readNamedTarget() throws IOException;

    Map readMapOfNestedMaps() throws IOException;

    NumberRewriteRule readRewriteRule() throws IOException;
}
