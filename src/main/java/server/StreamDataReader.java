/*
 * Decodes records from a byte range through a DataInputStream, offering the RecordInput primitives
 * plus readers for domain objects and collections. Most object readers first read a boolean where
 * true means null, then pass this reader to the type's own static read method, so nested fields
 * come off the same stream. Collections add an int length checked by readCount, then read each
 * element with the matching single-item reader. Values must be read in exactly the order and form
 * they were written.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamDataReader implements RecordInput
{
   /**
    * DataInputStream keeps no buffer of its own, so byteStream.available() always equals the bytes
    * input has not yet consumed.
    */
   private final DataInput input;

   private final ByteArrayInputStream byteStream;

   /**
    * Reads len bytes of data from index pos. ByteArrayInputStream does not copy the array, so
    * later changes to it show up in reads.
    */
   public StreamDataReader(byte[] data, int pos, int len)
   {
      this(new ByteArrayInputStream(data, pos, len));
   }

   public StreamDataReader(ByteArrayInputStream stream)
   {
      this.byteStream = stream;
      this.input = new DataInputStream(stream);
   }

   /**
    * Reads a 4-byte length and rejects any negative value or any value above the unread byte
    * count. This caps list, map and array allocations; for example, with 6 bytes left after the
    * prefix, a count of 7 throws IOException before anything is allocated.
    */
   private int readCount() throws IOException
   {
      int count = input.readInt();
      if (count < 0 || count > byteStream.available())
         throw new IOException("Invalid length: " + count);
      return count;
   }

   @Override
   public boolean readBoolean() throws IOException
   {
      return input.readBoolean();
   }

   @Override
   public byte readByte() throws IOException
   {
      return input.readByte();
   }

   @Override
   public ConnectionDirection readConnectionDirection() throws IOException
   {
      // A true flag means null and nothing more is read; false means a ConnectionDirection body
      // follows. Most object readers below use this same layout.
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return ConnectionDirection.read(this);
   }

   @Override
   public CallState readCallState() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return CallState.readFrom(this);
   }

   @Override
   public CallerId readCallerId() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return CallerId.read(this);
   }

   @Override
   public VersionedId readVersionedId() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return VersionedId.readFrom(this);
   }

   @Override
   public MessagePriority readPriority() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return MessagePriority.readFrom(this);
   }

   @Override
   public ConferenceType readConferenceType() throws IOException
   {
      // There is no null flag here, so ConferenceType.read consumes the bytes directly and the
      // writer must emit no flag either.
      return ConferenceType.read(this);
   }

   @Override
   public ChannelKey readChannelKey() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return ChannelKey.readKey(this);
   }

   @Override
   public List readChannelKeys() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      // Each element goes through readChannelKey, so every entry has its own null flag and may be
      // null.
      int count = readCount();
      List items = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         ChannelKey item = readChannelKey();
         items.add(item);
      }
      return items;
   }

   @Override
   public ChannelName readChannel() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return ChannelName.read(this);
   }

   @Override
   public CallType readCallType() throws IOException
   {
      // As with readConferenceType, there is no null flag before the call type.
      return CallType.read(this);
   }

   @Override
   public char readChar() throws IOException
   {
      return input.readChar();
   }

   @Override
   public OriginalNumberExtension readOriginalNumber() throws IOException
   {
      // Reads a generic Target and casts it. A stored target of another subtype throws
      // ClassCastException, and a null flag yields null.
      return (OriginalNumberExtension) readTarget();
   }

   @Override
   public DeviceId readDeviceId() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return DeviceId.readDeviceId(this);
   }

   @Override
   public List readDeviceIds() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      List result = new ArrayList(count);

      for (int i = 0; i < count; i++) {
         DeviceId deviceid = readDeviceId();
         result.add(deviceid);
      }
      return result;
   }

   @Override
   public double readDouble() throws IOException
   {
      return input.readDouble();
   }

   @Override
   public ServerExtension readServerExtension() throws IOException
   {
      // Same cast-on-read pattern as readOriginalNumber.
      return (ServerExtension) readTarget();
   }

   @Override
   public CallConnection[] readCallConnections() throws IOException
   {
      // A true flag yields null, not an empty array.
      boolean empty = input.readBoolean();
      if (empty)
         return null;

      int count = readCount();

      CallConnection[] data = new CallConnection[count];
      for (int i = 0; i < count; i++) {
         // Elements are read with CallConnection.deserialize directly, without a per-element null
         // flag, unlike readCallConnection2List.
         CallConnection item = CallConnection.deserialize(this);
         data[i] = item;
      }
      return data;
   }

   @Override
   public Target readTarget() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return Target.readFrom(this);
   }

   @Override
   public List readServerExtensions() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      List list = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         ServerExtension extension = readServerExtension();
         list.add(extension);
      }
      return list;
   }

   @Override
   public ComponentKey readComponentKey() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return ComponentKey.readKey(this);
   }

   @Override
   public float readFloat() throws IOException
   {
      return input.readFloat();
   }

   @Override
   public void readFully(byte[] buffer) throws IOException
   {
      // DataInput throws EOFException if fewer than buffer.length bytes remain.
      input.readFully(buffer);
   }

   @Override
   public void readFully(byte[] buffer, int offset, int length) throws IOException
   {
      input.readFully(buffer, offset, length);
   }

   @Override
   public RosterSubscription readRecordData() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return RosterSubscription.read(this);
   }

   @Override
   public int readInt() throws IOException
   {
      return input.readInt();
   }

   @Override
   public Jid readJid() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return Jid.read(this);
   }

   @Override
   public String readLine() throws IOException
   {
      // DataInputStream.readLine maps each byte to one char without charset decoding and stops at
      // \n, \r or \r\n.
      return input.readLine();
   }

   @Override
   public long readLong() throws IOException
   {
      return input.readLong();
   }

   @Override
   public ExtensionAddress readExtensionAddress() throws IOException
   {
      // Same cast-on-read pattern as readOriginalNumber.
      return (ExtensionAddress) readTarget();
   }

   @Override
   public List readExtensionAddresses() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      List items = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         ExtensionAddress item = readExtensionAddress();
         items.add(item);
      }
      return items;
   }

   @Override
   public ToggleState readToggleState() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return ToggleState.read(this);
   }

   @Override
   public ServerName readServerName() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return ServerName.read(this);
   }

   @Override
   public short readShort() throws IOException
   {
      return input.readShort();
   }

   @Override
   public List readStringList() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      List result = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         // Elements are read with input.readUTF, so unlike readStringArray there is no per-element
         // null flag and no entry is null.
         String item = input.readUTF();
         result.add(item);
      }
      return result;
   }

   @Override
   public String[] readStringArray() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      String[] result = new String[count];
      for (int i = 0; i < count; i++) {
         // Calls this class's readUTF, so each element has its own null flag and may be null.
         String item = readUTF();
         result[i] = item;
      }
      return result;
   }

   @Override
   public int readUnsignedByte() throws IOException
   {
      return input.readUnsignedByte();
   }

   @Override
   public int readUnsignedShort() throws IOException
   {
      return input.readUnsignedShort();
   }

   /**
    * Strings carry a null flag before DataInput's modified UTF-8 form, which is a 2-byte length
    * followed by the bytes.
    */
   @Override
   public String readUTF() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return input.readUTF();
   }

   @Override
   public String readUtfOrDefault(String defaultValue) throws IOException
   {
      // Only a stored null selects defaultValue; the flag is consumed either way.
      String value = readUTF();
      if (value == null)
         value = defaultValue;
      return value;
   }

   @Override
   public int skipBytes(int count) throws IOException
   {
      // Fewer than count bytes may be skipped near the end; the return value says how many were
      // skipped.
      return input.skipBytes(count);
   }

   @Override
   public CallConnection readCallConnection() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return CallConnection.deserialize(this);
   }

   @Override
   public List readCallConnection2List() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      // Elements go through readCallConnection, each with its own null flag, so this wire format
      // differs from readCallConnections.
      int count = readCount();
      List list = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         CallConnection connection = readCallConnection();
         list.add(connection);
      }
      return list;
   }

   @Override
   public List readVersionedIds() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      List data = new ArrayList(count);

      for (int i = 0; i < count; i++) {
         VersionedId item = readVersionedId();
         data.add(item);
      }
      return data;
   }

   @Override
   public boolean isAtEnd()
   {
      // True only once every byte of the given range has been consumed.
      int remaining = byteStream.available();
      return (remaining == 0);
   }

   @Override
   public VersionStamp readVersionStamp() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return VersionStamp.read(this);
   }

   @Override
   public ApplicationTarget readApplicationTarget() throws IOException
   {
      // Same cast-on-read pattern as readOriginalNumber.
      return (ApplicationTarget) readTarget();
   }

   @Override
   public Map readStringMap() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      Map result = new HashMap(count);
      for (int i = 0; i < count; i++) {
         // Keys and values each carry a null flag, so a null key is possible. HashMap accepts it,
         // and a repeated key keeps the last value read.
         String key = readUTF();
         String value = readUTF();
         result.put(key, value);
      }
      return result;
   }

   @Override
   public Map readVersionStampMap() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      Map items = new HashMap(count);

      for (int i = 0; i < count; i++) {
         String key = readUTF();
         // Each stamp is two longs behind its own null flag, read by VersionStamp.read.
         VersionStamp value = readVersionStamp();
         items.put(key, value);
      }
      return items;
   }

   @Override
   public byte[] readBytes() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      // The length is checked against unread bytes before allocating, then readFully fills the
      // whole array or throws EOFException.
      int len = readCount();
      byte[] data = new byte[len];
      input.readFully(data);
      return data;
   }

   @Override
   public PermissionType readPermissionType() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return PermissionType.read(this);
   }

   @Override
   public PermissionType[] readPermissionTypes() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      PermissionType[] items = new PermissionType[count];
      for (int i = 0; i < count; i++) {
         PermissionType item = readPermissionType();
         items[i] = item;
      }
      return items;
   }

   @Override
   public Jid[] readJids() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      Jid[] items = new Jid[count];
      for (int i = 0; i < count; i++) {
         Jid item = readJid();
         items[i] = item;
      }
      return items;
   }

   @Override
   public List readJidList() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      List items = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         Jid item = readJid();
         items.add(item);
      }
      return items;
   }

   @Override
   public List readServerNames() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      List items = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         ServerName item = readServerName();
         items.add(item);
      }
      return items;
   }

   @Override
   public List readOriginalNumbers() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      List items = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         OriginalNumberExtension item = readOriginalNumber();
         items.add(item);
      }
      return items;
   }

   /**
    * Plain aliases for readJid and readJidList; they are not RecordInput overrides.
    */
   public Jid readSingleJid() throws IOException
   {
      return readJid();
   }

   public List readAllJids() throws IOException
   {
      return readJidList();
   }

   @Override
   public Map readPermissionMap() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();

      Map map = new HashMap(count);
      for (int i = 0; i < count; i++) {
         String key = readUTF();
         // Values are written with no null flag, so each entry always yields a PermissionGroup filled
         // by readFields.
         PermissionGroup value = new PermissionGroup();
         value.readFields(this, 0);
         map.put(key, value);
      }
      return map;
   }

   @Override
   public ExtensionRule readNamedTarget() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return ExtensionRule.readFrom(this);
   }

   @Override
   public Map readMapOfNestedMaps() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      Map map = new HashMap(count);
      for (int i = 0; i < count; i++) {
         String key = readUTF();

         // Each value is a map from CallDirection to rewrite-rule lists, read by readNestedMap,
         // which may return null.
         Map value = readNestedMap();
         map.put(key, value);
      }
      return map;
   }

   private Map readNestedMap() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      Map map = new HashMap(count);
      for (int i = 0; i < count; i++) {
         String key = readUTF();
         // Keys are stored as enum constant names. valueOf throws IllegalArgumentException for an
         // unknown name and NullPointerException when the key was stored as null.
         CallDirection direction = CallDirection.valueOf(key);

         // The list and each rule in it carry their own null flags.
         List value = readLoadedList();
         map.put(direction, value);
      }
      return map;
   }

   private List readLoadedList() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;

      int count = readCount();
      List list = new ArrayList(count);
      for (int i = 0; i < count; i++) {
         NumberRewriteRule rewriteRule = readRewriteRule();
         list.add(rewriteRule);
      }
      return list;
   }

   @Override
   public NumberRewriteRule readRewriteRule() throws IOException
   {
      boolean isNull = input.readBoolean();
      if (isNull)
         return null;
      return NumberRewriteRule.readRule(this);
   }
}
