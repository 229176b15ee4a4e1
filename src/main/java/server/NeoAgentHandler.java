package server;

/**
 * Asks the PBX database for the NeoAgent value of one extension, the location its agent is logged
 * in at, and stores the answer on the extension. A missing entry clears the value.
 */
public class NeoAgentHandler extends AbstractMessageHandler
{
  private final ComponentSession owner;
  private String value;

  public NeoAgentHandler(ComponentSession owner)
  {
    this.owner = owner;
  }

  @Override
  public void handle(EventSink client, ServerSession session)
  {
    client.sendRequest(new DBGetRequest("NeoAgent", owner.getServerExtension().extension), this);
  }

  @Override
  public String toString()
  {
    return owner.getServerExtension().extension;
  }

  @Override
  public void close()
  {
    owner.setAgentValue(value);
  }

  /**
   * On error, e.g. no database entry, the extension's agent value is cleared.
   */
  @Override
  protected void onEvent(ProcessingError e)
  {
    owner.setAgentValue(null);
  }

  @Override
  protected boolean handleEvent(ProcessingError ae)
  {
    return false;
  }

  @Override
  protected boolean handleFilter(AttributeHolder filter)
  {
    // Only a database entry carries the value; close passes it to the owner.
    if(filter instanceof DatabaseEntryAction)
    {
      value = ((DatabaseEntryAction) filter).getValue();
      return true;
    }
    return false;
  }
}
