/*
 * Registry of seven column codecs, filled once in a static block and looked up by numeric id, plus
 * the abstract contract of a keyed table store whose open returns a file-backed implementation.
 */
package server;

import java.io.File;
import java.io.IOException;

public abstract class ChannelTypes 
{
  public static final ColumnType TYPE_BIT_SET;
  public static final ColumnType TYPE_INT;
  public static final ColumnType TYPE_LONG;
  public static final ColumnType TYPE_NULL;
  public static Variant DEFAULT_RESULT = Variant.fromInt(1);
  public static int DEFAULT_LIMIT = 2;
  public static final ColumnType TYPE_INT_VARIANT;
  public static final ColumnType TYPE_STRING;
  public static final ColumnType TYPE_TIMESTAMP;
  /**
   * Seven slots: each codec's getID must fall in 0..6, or the static block throws
   * ArrayIndexOutOfBoundsException while the class loads.
   */
  private static final ColumnType[] types = new ColumnType[7];

  // Each codec is registered at the slot of its id.
  static
  {
    TYPE_NULL = types[NullEntry.INSTANCE.getID()] = NullEntry.INSTANCE;
    TYPE_BIT_SET = types[BitSetMode.INSTANCE.getID()] = BitSetMode.INSTANCE;
    TYPE_INT = types[IntValueConverter.INSTANCE.getID()] = IntValueConverter.INSTANCE;
    TYPE_LONG = types[LongSerializer.INSTANCE.getID()] = LongSerializer.INSTANCE;
    TYPE_STRING = types[StringValueType.INSTANCE.getID()] = StringValueType.INSTANCE;
    TYPE_INT_VARIANT = types[IntVariantCodec.INSTANCE.getID()] = IntVariantCodec.INSTANCE;
    TYPE_TIMESTAMP = types[LongTimestampType.INSTANCE.getID()] = LongTimestampType.INSTANCE;
  }

  public ChannelTypes()
  {
  }

  public static void close(FileHandle inFile)
  {
    // A null handle is a no-op, so callers need not check before closing.
    if (inFile == null)
      return;

    inFile.reset();
  }

  public abstract void write(String key)
    throws IOException;

  public static ColumnType getTypeById(int id)
  {
    // No bounds check: an id outside 0..6 throws ArrayIndexOutOfBoundsException instead of
    // returning null.
    return types[id];
  }

  public abstract FileHandle openStream(String key)
    throws IOException;

  public abstract String[] list();

  public abstract boolean tableExists(String key);

  public static final ChannelTypes open(File key)
  {
    return new FileTableStore(key);
  }
}
