/*
 * Serializer for ServerEvent that adds the id and type strings after the base fields, registered
 * as JIQ at version 0. The AbstractEvent overrides cast and forward to the ServerEvent-typed
 * methods, so reads, writes and equality checks all go through readFields, writeFields and
 * fieldsEqual.
 */
package server;

import java.io.IOException;

public class IdTypeSerializer extends ObjectSerializer
{
  public static final IdTypeSerializer instance = new IdTypeSerializer();

  public void readFields(ServerEvent event, RecordInput in, int version)
      throws IOException
  {
    // Calls the superclass readFields directly, because this class's AbstractEvent overload
    // forwards back here and would recurse.
    super.readFields(event, in, version);
    // The read order must mirror writeFields: base fields, then id, then type.
    event.id = in.readUTF();
    event.type = in.readUTF();
  }

  public void writeFields(ServerEvent event, PacketWriter o) throws IOException
  {
    // Calls the superclass writeEnvelope directly, because this class's writeEnvelope override
    // forwards to writeFields and would loop forever.
    super.writeEnvelope(event, o);
    o.writeUTF(event.id);
    o.writeUTF(event.type);
  }

  protected boolean fieldsEqual(ServerEvent e1, Object e2, boolean deep)
  {
    if(e1 == e2)
    {
      return true;
    }
    if(e1 == null || e2 == null)
    {
      return false;
    }
    // Uses super.sameKind, because this class's sameKind override forwards to fieldsEqual and
    // would recurse.
    if(!super.sameKind(e1, e2, deep))
    {
      return false;
    }
    ServerEvent that = (ServerEvent)e2;

    // Both ids are compared null-safely: two nulls count as equal, while null against "x" does
    // not. The type field gets the same treatment below.
    if(e1.id == null)
    {
      if(that.id != null)
      {
        return false;
      }
    }
    else if(!e1.id.equals(that.id))
    {
      return false;
    }

    if(e1.type == null)
    {
      if(that.type != null)
      {
        return false;
      }
    }
    else if(!e1.type.equals(that.type))
    {
      return false;
    }

    return true;
  }

  @Override
  public int getVersion()
  {
    return 0;
  }

  @Override
  public ServerEvent createEmpty()
  {
    return new ServerEvent();
  }

  @Override
  public String getEventName()
  {
    return "JIQ";
  }

  @Override
  protected boolean sameKind(AbstractEvent e1, Object e2, boolean deep)
  {
    return fieldsEqual((ServerEvent)e1, e2, deep);
  }

  @Override
  public void writeEnvelope(AbstractEvent event, PacketWriter o) throws IOException
  {
    writeFields((ServerEvent)event, o);
  }

  @Override
  public void readFields(AbstractEvent event, RecordInput in, int version)
      throws IOException
  {
    // The cast selects the ServerEvent overload, which does the actual reading.
    readFields((ServerEvent)event, in, version);
  }
}
