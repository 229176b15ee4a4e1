package server;

public class EmptyResponseHandler extends ChannelEvent
{
  protected EmptyResponseHandler(SubgraphContainer sc, Jid jid)
  {
    super(sc, jid);
  }

  /**
   * Never computes a current event, so collect adds nothing unless current was set elsewhere.
   */
  @Override
  protected AbstractEvent computeCurrent()
  {
    return null;
  }

  @Override
  public void collect(StubDP results)
  {
    if(current == null)
    {
      return;
    }
    results.addEvent(current);
  }

  @Override
  public void collectIfVisible(ChangeTracker ct, Visitor f)
  {
  }
}
