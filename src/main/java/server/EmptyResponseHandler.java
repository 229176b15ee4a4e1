/*
 * A ChannelEvent whose computeCurrent yields null and whose visit does nothing. onEvent adds
 * current to the results only when current is non-null.
 */
package server;

public class EmptyResponseHandler extends ChannelEvent
{
  protected EmptyResponseHandler(SubgraphContainer sc, Jid jid)
  {
    super(sc, jid);
  }

  @Override
  protected AbstractEvent computeCurrent()
  {
    return null;
  }

  @Override
  public void onEvent(StubDP results)
  {
    if(current == null)
    {
      return;
    }
    results.addItem(current);
  }

  @Override
  public void onVisit(ChangeTracker ct, Visitor f)
  {
  }
}
