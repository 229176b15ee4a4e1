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
    ConferenceConfig result = new ConferenceConfig();
    result.setExtension((OriginalNumberExtension)getPayload());
    return result;
  }

  @Override
  public void collect(StubDP stub)
  {
    super.collect(stub);
  }

  @Override
  protected void collectIfVisible(ChangeTracker upkeep, Visitor visitor)
  {
    super.collectIfVisible(upkeep, visitor);
  }
}
