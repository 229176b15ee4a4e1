/*
 * Serializes protocol values onto a DataOutputStream in binary form. Scalar writes pass straight
 * through to the stream. Nullable objects get a leading null flag and then write themselves back
 * through this writer. Collections add an int count after their flag, and most pass each element
 * to the matching single-value method. A reader must consume the same flags, counts and field
 * order, so changing any layout here changes the wire format.
 */
package server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PacketWriter backed by a DataOutputStream.
 * Nullable values are preceded by a boolean that is true when the value is null.
 */
public class ProtocolWriter implements PacketWriter {
  /**
   * All writes go through this stream, whose multi-byte values are big-endian.
   */
  private final DataOutputStream out;

  public ProtocolWriter(OutputStream output) {
    // The output is wrapped, not buffered; flush passes through to the underlying output.
    this.out = new DataOutputStream(output);
  }

  @Override
  public void flush() throws IOException {
    this.out.flush();
  }

  @Override
  public void write(byte[] data) throws IOException {
    // Raw bytes with no flag or length, so the reader must already know the size.
    this.out.write(data);
  }

  @Override
  public void write(byte[] data, int offset, int length) throws IOException {
    this.out.write(data, offset, length);
  }

  @Override
  public void write(int value) throws IOException {
    // Only the low 8 bits of value are written.
    this.out.write(value);
  }

  @Override
  public void writeApplicationTarget(ApplicationTarget target) throws IOException {
    this.writeTarget(target);
  }

  @Override
  public void writeBoolean(boolean value) throws IOException {
    // One byte: 1 for true, 0 for false.
    this.out.writeBoolean(value);
  }

  @Override
  public void writeByte(int value) throws IOException {
    this.out.writeByte(value);
  }

  @Override
  public void writeBytes(String value) throws IOException {
    // Writes only the low byte of each char, with no length, so chars above 255 lose their high
    // byte.
    this.out.writeBytes(value);
  }

  @Override
  public void writeCallState(CallState state) throws IOException {
    // A null state is the single byte 1; otherwise byte 0 is followed by the state's own fields.
    if (state == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    state.write(this);
  }

  @Override
  public void writeCallerId(CallerId value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeVersionedId(VersionedId value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writePriority(MessagePriority value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeCallConnectionArray(CallConnection[] value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    // The element count follows the flag, and elements are serialized directly, so unlike in
    // writeConnections they get no per-element null flag.
    this.out.writeInt(value.length);
    for (CallConnection item : value) {
      item.serialize(this);
    }
  }

  @Override
  public void writeConferenceType(ConferenceType value) throws IOException {
    // No null flag is written: the value is dereferenced and must not be null.
    value.write(this);
  }

  @Override
  public void writeChannelKey(ChannelKey value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeChannelKeys(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    // A list of two keys becomes flag 0, int 2, then two flagged keys; an empty list is flag 0 and
    // int 0.
    this.out.writeInt(value.size());
    for (ChannelKey item : (List<ChannelKey>) value) {
      this.writeChannelKey(item);
    }
  }

  @Override
  public void writeChannel(ChannelName value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeCallType(CallType value) throws IOException {
    // No null flag is written: the value is dereferenced and must not be null.
    value.write(this);
  }

  @Override
  public void writeChar(int value) throws IOException {
    // Two bytes, the low 16 bits of value.
    this.out.writeChar(value);
  }

  @Override
  public void writeChars(String value) throws IOException {
    // Two bytes per char and no length prefix.
    this.out.writeChars(value);
  }

  @Override
  public void writeOriginalNumberExtension(OriginalNumberExtension value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeConnectionDirection(ConnectionDirection value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeDeviceId(DeviceId value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeDeviceIds(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (DeviceId item : (List<DeviceId>) value) {
      this.writeDeviceId(item);
    }
  }

  @Override
  public void writeDouble(double value) throws IOException {
    // Eight bytes in IEEE 754 form.
    this.out.writeDouble(value);
  }

  @Override
  public void writeServerExtension(ServerExtension value) throws IOException {
    // Shares writeTarget's layout, so the bytes match those of any other Target.
    writeTarget(value);
  }

  @Override
  public void writeTarget(Target value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeServerExtensions(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (ServerExtension item : (List<ServerExtension>) value) {
      this.writeServerExtension(item);
    }
  }

  @Override
  public void writeComponentKey(ComponentKey value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeFloat(float value) throws IOException {
    // Four bytes in IEEE 754 form.
    this.out.writeFloat(value);
  }

  @Override
  public void writeDataRecord(RosterSubscription value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeInt(int value) throws IOException {
    // Four bytes, high byte first.
    this.out.writeInt(value);
  }

  @Override
  public void writeJid(Jid value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeServerNames(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (ServerName item : (List<ServerName>) value) {
      this.writeServerName(item);
    }
  }

  public void writeJidValue(Jid value) throws IOException {
    // Same bytes as writeJid.
    this.writeJid(value);
  }

  public void writeJidList(List value) throws IOException {
    // Same bytes as writeJids.
    this.writeJids(value);
  }

  @Override
  public void writeLong(long value) throws IOException {
    // Eight bytes, high byte first.
    this.out.writeLong(value);
  }

  @Override
  public void writeExtensionAddress(ExtensionAddress value) throws IOException {
    // Same layout as writeTarget.
    writeTarget(value);
  }

  @Override
  public void writeExtensionAddresses(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (ExtensionAddress item : (List<ExtensionAddress>) value) {
      this.writeExtensionAddress(item);
    }
  }

  @Override
  public void writeToggleState(ToggleState value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeServerName(ServerName value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeServerRef(ServerName value) throws IOException {
    // Same bytes as writeServerName.
    this.writeServerName(value);
  }

  @Override
  public void writeShort(int value) throws IOException {
    // Two bytes, the low 16 bits of value.
    this.out.writeShort(value);
  }

  @Override
  public void writeStringList(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (String item : (List<String>) value) {
      // Items go straight to DataOutputStream.writeUTF, so unlike in writeStrings they carry no
      // per-item null flag.
      this.out.writeUTF(item == null ? null : item.toString());
    }
  }

  @Override
  public void writeStrings(String[] value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.length);
    for (String item : value) {
      // Each item goes through the flagged writeUTF, so null entries are written as the single
      // byte 1.
      this.writeUTF(item);
    }
  }

  @Override
  public void writeStringMap(Map value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) value.entrySet()) {
      this.writeUTF(entry.getKey());
      this.writeUTF(entry.getValue());
    }
  }

  @Override
  public void writeUTF(String value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    // DataOutputStream.writeUTF adds a two-byte length and modified UTF-8, so "ab" goes out as 0,
    // 0x0002, 'a', 'b', five bytes in all; an encoding over 65535 bytes throws
    // UTFDataFormatException.
    this.out.writeUTF(value);
  }

  @Override
  public void writeConnection(CallConnection value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    // The connection writes itself through serialize rather than write.
    value.serialize(this);
  }

  @Override
  public void writeConnections(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (CallConnection item : (List<CallConnection>) value) {
      this.writeConnection(item);
    }
  }

  @Override
  public void writeVersionedIds(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (VersionedId item : (List<VersionedId>) value) {
      this.writeVersionedId(item);
    }
  }

  @Override
  public void writeVersionStamp(VersionStamp value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeVersionStampMap(Map value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    // Entries follow the map's own iteration order; keys are flagged strings and values are
    // flagged stamps.
    for (Map.Entry<String, VersionStamp> entry : (Set<Map.Entry<String, VersionStamp>>) value.entrySet()) {
      this.writeUTF(entry.getKey());
      this.writeVersionStamp(entry.getValue());
    }
  }

  @Override
  public void writeByteArray(byte[] value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    // Three bytes come out as flag 0, int 3 and the three bytes, eight bytes in all.
    this.out.writeInt(value.length);
    this.out.write(value);
  }

  public void writeByteArrayLength(byte[] bytes, int length) throws IOException {
    if (bytes == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    // Only the first length bytes are sent; a length outside the array makes DataOutputStream
    // throw IndexOutOfBoundsException.
    this.out.writeInt(length);
    this.out.write(bytes, 0, length);
  }

  @Override
  public void writePermissionType(PermissionType value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writePermissionTypes(PermissionType[] value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.length);
    for (PermissionType item : value) {
      this.writePermissionType(item);
    }
  }

  @Override
  public void writeJidArray(Jid[] value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.length);
    for (Jid item : value) {
      this.writeJid(item);
    }
  }

  @Override
  public void writeJids(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (Jid item : (List<Jid>) value) {
      this.writeJid(item);
    }
  }

  @Override
  public void writeOriginalNumberExtensions(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (OriginalNumberExtension item : (List<OriginalNumberExtension>) value) {
      this.writeOriginalNumberExtension(item);
    }
  }

  @Override
  public void writeMapWith(Map map, ConnectionInfo json) throws IOException {
    if (map == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    // The count must come before the entries, so a first pass counts those that pass shouldWrite:
    // with three entries and one filtered out, 2 is written, then two entries. Both passes must
    // see the same map and json, or the count and the entries disagree.
    int count = 0;
    for (Map.Entry<String, PermissionGroup> entry : (Set<Map.Entry<String, PermissionGroup>>)map.entrySet()) {
      if (!entry.getValue().shouldWrite(json)) continue;
      ++count;
    }
    this.out.writeInt(count);
    for (Map.Entry<String, PermissionGroup> entry : (Set<Map.Entry<String, PermissionGroup>>)map.entrySet()) {
      if (!entry.getValue().shouldWrite(json)) continue;
      this.writeUTF(entry.getKey());
      // Group fields follow the key directly, with no null flag of their own.
      entry.getValue().writeFields(this, json);
    }
  }

  @Override
  public void writeExtensionRule(ExtensionRule value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeNumberRewriteRule(NumberRewriteRule value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    value.write(this);
  }

  @Override
  public void writeRuleMap(Map value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (Map.Entry<String, Map> entry : (Set<Map.Entry<String, Map>>) value.entrySet()) {
      this.writeUTF(entry.getKey());
      // Each value is a map from call direction to rule lists, written with its own flag.
      this.writeNamedListMap(entry.getValue());
    }
  }

  public void writeNamedListMap(Map value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (Map.Entry<CallDirection, List> entry : (Set<Map.Entry<CallDirection, List>>) value.entrySet()) {
      // Directions are written by enum name, so renaming a constant changes the wire data.
      this.writeUTF(entry.getKey().name());
      this.writeNumberRewriteRules(entry.getValue());
    }
  }

  private void writeNumberRewriteRules(List value) throws IOException {
    if (value == null) {
      this.out.writeBoolean(true);
      return;
    }
    this.out.writeBoolean(false);
    this.out.writeInt(value.size());
    for (NumberRewriteRule item : (List<NumberRewriteRule>) value) {
      this.writeNumberRewriteRule(item);
    }
  }
}
