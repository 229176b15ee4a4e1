/*
 * Serializer for UpdateUrl events, named UpdateUrl at version 0, that appends the updateUrl string
 * after the fields handled by NotifyType. The read, write and sameKind overrides cast and forward
 * to the typed methods. The typed methods call the superclass directly, since calling the
 * overrides would recurse back into this class.
 */
package server;

import java.io.IOException;

public class UpdateUrlSerializer extends NotifyType
{
  public static final UpdateUrlSerializer instance = new UpdateUrlSerializer();

  public void readFields(UpdateUrl event, RecordInput in, int version)
      throws IOException
  {
    super.read(event, in, version);
    // Must stay in step with writeFields: the base fields first, then updateUrl.
    event.updateUrl = in.readUTF();
  }

  public void writeFields(UpdateUrl event, PacketWriter o) throws IOException
  {
    super.write(event, o);
    o.writeUTF(event.updateUrl);
  }

  protected boolean fieldsEqual(UpdateUrl e1, Object e2, boolean deep)
  {
    if(e1 == e2)
    {
      return true;
    }
    if(e1 == null || e2 == null)
    {
      return false;
    }
    if(!super.sameKind(e1, e2, deep))
    {
      return false;
    }
    UpdateUrl that = (UpdateUrl)e2;

    // updateUrl is compared null-safely, so two nulls are equal and null against a value is not.
    if(e1.updateUrl == null)
    {
      if(that.updateUrl != null)
      {
        return false;
      }
    }
    else if(!e1.updateUrl.equals(that.updateUrl))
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
  public UpdateUrl createEmpty()
  {
    return new UpdateUrl();
  }

  @Override
  public String getEventName()
  {
    return "UpdateUrl";
  }

  @Override
  protected boolean sameKind(AbstractEvent e1, Object e2, boolean deep)
  {
    return fieldsEqual((UpdateUrl)e1, e2, deep);
  }

  @Override
  public void write(AbstractEvent event, PacketWriter o) throws IOException
  {
    writeFields((UpdateUrl)event, o);
  }

  @Override
  public void read(AbstractEvent event, RecordInput in, int version)
      throws IOException
  {
    readFields((UpdateUrl)event, in, version);
  }
}
