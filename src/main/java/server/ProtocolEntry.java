/*
 * Column descriptor of name, codec and count; read and write mirror each other as a string name,
 * an int codec id and an int count, while row values go through the codec.
 */
package server;

import java.io.IOException;

class ProtocolEntry
{
  public static ProtocolEntry read(RecordBuffer inFile, Buffer buffer)
  {	  
    assert(inFile != null);
    assert(buffer != null);

    String name = CharSerializer.readString(inFile, buffer);
    // The id is resolved through the ChannelTypes registry; an unregistered slot gives null, which
    // only the assert catches when assertions are on.
    ColumnType type = ChannelTypes.getTypeById(inFile.getInt());

    assert(type != null);

    int count = inFile.getInt();
    return new ProtocolEntry(name, type, count);
  }

  public ProtocolEntry(String name, ColumnType type, int count)
  {
    assert(name != null);
    assert(type != null);

    this.name = name;
    this.type = type;
    this.count = count;
  }

  public int size()
  {
    int size = 0;

    size += CharSerializer.sizeOf(name);
    // One int for the codec id, then one for the count, as write emits them.
    size += 4;
    size += 4;

    return size;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ProtocolEntry))
      return false;

    ProtocolEntry other = (ProtocolEntry)obj;

    if (!name.equals(other.name))
      return false;

    // Codecs come from the registry's single instances, so identity comparison is enough.
    if (type != other.type)
      return false;

    if (count != other.count)
      return false;

    return true;
  }

  public Variant readPayload(RecordBuffer inFile, FileBackedStore store) throws IOException {
    assert(inFile != null);
    return type.read(inFile, store);
  }

  public void write(RecordBuffer outFile)
  {
    assert(outFile != null);

    CharSerializer.writeString(outFile, name);
    outFile.putInt(type.getID());
    outFile.putInt(count);
  }

  public void writePayload(int position, int objId, RecordBuffer outFile, Variant value, FileBackedStore store) throws IOException {
    assert(outFile != null);

    // A null reference or a null Variant gets the codec's padding instead of a value.
    if ((value == null) || (value.isNull()))
      type.writePadding(outFile);
    else
      type.write(position, objId, outFile, value, store);
  }

  public final String name;
  public final ColumnType type;
  public final int count;
}
