/*
 * Fetches the NeoAgentMsg database entry for the owner's extension and hands it to the owner.
 * handle sends the DBGetRequest with this object as the callback. handleFilter captures the value
 * from a DatabaseEntryAction reply, and close passes it to the owner. A ProcessingError clears the
 * owner's message instead.
 */
package server;

public class NeoAgentMessage extends AbstractMessageHandler
{
  private final ComponentSession owner;
  private String value;

  public NeoAgentMessage(ComponentSession owner)
  {
    this.owner = owner;
  }

  @Override
  public void handle(EventSink client, ServerSession session)
  {
    client.sendRequest(new DBGetRequest("NeoAgentMsg",
        owner.getServerExtension().extension), this);
  }

  @Override
  public String toString()
  {
    return owner.getServerExtension().extension;
  }

  @Override
  public void close()
  {
    // If no DatabaseEntryAction arrived before close, value is still null and the owner receives
    // null.
    owner.setAgentMessage(value);
  }

  @Override
  protected void onEvent(ProcessingError e)
  {
    owner.setAgentMessage(null);
  }

  @Override
  protected boolean handleEvent(ProcessingError ae)
  {
    return false;
  }

  @Override
  protected boolean handleFilter(AttributeHolder filter)
  {
    if(filter instanceof DatabaseEntryAction)
    {
      DatabaseEntryAction g = (DatabaseEntryAction)filter;
      value = g.getValue();
      return true;
    }
    return false;
  }
}
