package server;

import java.io.IOException;

public class UpdateUrlSerializer extends NotifyType
{
  public static final UpdateUrlSerializer instance = new UpdateUrlSerializer();

  /**
   * Read and write order must match: base fields first, then the url.
   */
  public void readFields(UpdateUrl event, RecordInput in, int version)
      throws IOException
  {
    super.readFields(event, in, version);
    event.url = in.readUTF();
  }

  public void writeFields(UpdateUrl event, PacketWriter o) throws IOException
  {
    super.writeFields(event, o);
    o.writeUTF(event.url);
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
    if(!super.fieldsEqual(e1, e2, deep))
    {
      return false;
    }
    UpdateUrl that = (UpdateUrl)e2;

    // Compares url null-safely, and two null urls count as equal.
    if(e1.url == null)
    {
      if(that.url != null)
      {
        return false;
      }
    }
    else if(!e1.url.equals(that.url))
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

  /**
   * These overrides cast to UpdateUrl and delegate to the overloads above. Any other event type
   * fails with ClassCastException.
   */
  @Override
  protected boolean fieldsEqual(AbstractEvent e1, Object e2, boolean deep)
  {
    return fieldsEqual((UpdateUrl)e1, e2, deep);
  }

  @Override
  public void writeFields(AbstractEvent event, PacketWriter o) throws IOException
  {
    writeFields((UpdateUrl)event, o);
  }

  @Override
  public void readFields(AbstractEvent event, RecordInput in, int version)
      throws IOException
  {
    readFields((UpdateUrl)event, in, version);
  }
}
