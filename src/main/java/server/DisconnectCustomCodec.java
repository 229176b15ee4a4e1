/*
 * Serializer for the DisconnectCustom event, carried as a TextMessageFrame. Base fields are
 * written or read first and the message follows as a UTF string, so reading must keep the same
 * order as writing. Equality combines the base kind check with a comparison of the message.
 */
package server;

import java.io.IOException;

/**
 * Implements serialization for the TextMessageFrame class
 *
 */

public class DisconnectCustomCodec extends ObjectSerializer
{
  public static final DisconnectCustomCodec INSTANCE = new DisconnectCustomCodec ();

  public void write (
    final AbstractEvent obj,
    final PacketWriter writer) throws IOException
  {
    writeFields ((TextMessageFrame) obj, writer);
  }

  protected boolean equalsFields (final TextMessageFrame self, final Object obj, final boolean fast)
  {
    if (self == obj) {
      return true;
    }
    if ((self == null) || (obj == null)) {
      return false;
    }
    if (!super.sameKind (self, obj, fast)) {
      return false;
    }
    final TextMessageFrame other = (TextMessageFrame) obj;
    if (!StringUtils.equals (self.message, other.message)) {
      return false;
    }
    return true;
  }

  public int getVersion ()
  {
    return 0;
  }

  public TextMessageFrame createEmpty ()
  {
    return new TextMessageFrame ();
  }

  public String getEventName ()
  {
    return "DisconnectCustom";
  }

  /**
   * Delegates to the field comparison, passing the event as the frame and the second argument as
   * the object it is compared with.
   */
  protected boolean sameKind (final AbstractEvent obj, final Object self, final boolean fast)
  {
    return equalsFields ((TextMessageFrame) obj, self, fast);
  }

  public void writeFields (final TextMessageFrame obj, final PacketWriter writer) throws IOException
  {
    super.write (obj, writer);
    writer.writeUTF (obj.message);
  }

  public void read (
    final AbstractEvent obj,
    final RecordInput reader,
    final int version) throws IOException
  {
    readFields ((TextMessageFrame) obj, reader, version);
  }

  public void readFields (final TextMessageFrame obj, final RecordInput reader, final int version)
    throws IOException
  {
    // Mirrors writeFields, base fields first and then the message, or the stream would be read out
    // of step.
    super.read (obj, reader, version);
    obj.message = reader.readUTF ();
  }

}
