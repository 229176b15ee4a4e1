/*
 * Channel event for a conference member. Its current state is rebuilt as a ConferenceConfig that
 * carries the event's extension payload, and its event and visit hooks only defer to the parent.
 */
package server;

/**
 * Channel event definition for Conference Member
 */
public class ConferenceChannelEvent
  extends ChannelEvent
{

  protected ConferenceChannelEvent(ConferenceListNode caller, OriginalNumberExtension channel)
  {
    super(caller, channel);
  }

  @Override
  protected AbstractEvent computeCurrent()
  {
    // A new config is built on every call, so callers never share one instance.
    ConferenceConfig result = new ConferenceConfig();
    result.setExtension((OriginalNumberExtension)getPayload());
    return result;
  }

  @Override
  public void onEvent(StubDP stub)
  {
    super.onEvent(stub);
  }

  @Override
  protected void onVisit(ChangeTracker upkeep, Visitor visitor)
  {
    super.onVisit(upkeep, visitor);
  }
}
