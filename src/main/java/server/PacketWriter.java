package server;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface PacketWriter extends DataOutput {

    public void flush() throws IOException;

    public void writeCallConnection2(CallConnection2 data) throws IOException;

    public void writeTarget(Target data) throws IOException;

    public void writeApplicationTarget(ApplicationTarget data) throws IOException;

    public void writeCallState(CallState data) throws IOException;

    public void writeCallerId(CallerId data) throws IOException;

    public void writeVersionedId(VersionedId data) throws IOException;

    public void writePriority(Priority2 data) throws IOException;

    public void writeConferenceType(ConferenceType data) throws IOException;

    public void writeChannelKey(ChannelKey data) throws IOException;

    public void writeChannelKeyList(List data) throws IOException;

    public void writeChannel(Channel2 data) throws IOException;

    public void writeCallType(CallType data) throws IOException;

    public void writeOriginalNumberExtension(OriginalNumberExtension data) throws IOException;

    public void writeDeviceId(DeviceId data) throws IOException;

    public void writeDeviceIdList(List data) throws IOException;

    public void writeServerExtension(ServerExtension data) throws IOException;

    public void writeServerExtensionList(List data) throws IOException;

    public void writeComponentKey(ComponentKey data) throws IOException;

    public void writeComponentValue(ComponentValue data) throws IOException;

    public void writeJid(Jid data) throws IOException;

    public void writeExtensionAddress(ExtensionAddress data) throws IOException;

    public void writeExtensionAddressList(List data) throws IOException;

    public void writeToggleState(ToggleState data) throws IOException;

    public void writeServerRef(ServerRef data) throws IOException;

    public void writeServerRefList(List data) throws IOException;

    public void writeStrings(String[] data) throws IOException;

    public void writeCallConnectionArray(CallConnection[] data) throws IOException;

    public void writeCallConnectionList(List data) throws IOException;

    public void writeVersionStampList(List data) throws IOException;

    public void writeVersionStamp(VersionStamp data) throws IOException;

    public void writeVersionStampMap(Map data) throws IOException;

    public void writeConnectionDirection(ConnectionDirection data) throws IOException;

    public void writeConnectionDirectionMap(Map data) throws IOException;

    public void writeBytes2(byte[] data) throws IOException;

    public void writePermissionType(PermissionType data) throws IOException;

    public void writePermissionTypeArray(PermissionType[] data) throws IOException;

    public void writeJidArray(Jid[] data) throws IOException;

    public void writeJidList(List data) throws IOException;

    public void writeAddressList(List data) throws IOException;

    public void writeEntryList(List data) throws IOException;

    public void writeMapWith(Map data, EscapeOptions options) throws IOException;

    public void writeNamedTarget(NamedTarget data) throws IOException;

    public void writeNamedTargetMap(Map data) throws IOException;

    public void writeNumberRewriteRule(NumberRewriteRule data) throws IOException;

}
