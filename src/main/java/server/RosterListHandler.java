/*
 * Registers a forwarding handler, starts from a non-retained config stamped with the parent
 * channel's descriptor, and passes a visit on to the parent class only when the tracker reports a
 * common change for the config's owner.
 */
package server;

public class RosterListHandler extends StateTrackingNode {
  public RosterListHandler(ServerCore channel) {
    super(channel, channel.getRoot());
    channel.register(ServerRegistry.FORWARD, new ForwardingEventHandler(this));
    init();
  }

  private void init() {
    ServerConfig gc = new ServerConfig();
    gc.retained = false;
    gc.fromAddress = ((AbstractChannel) getParent()).getDescriptor();
    setState(gc);
  }

  @Override
  protected void onVisit(ChangeTracker ct, Visitor newInfo) {
    if (ct.isCommonChanged(((ServerConfig) (currentState)).owner)) {
      super.onVisit(ct, newInfo);
    }
  }

  @Override
  protected AbstractEvent computeState() {
    return null;
  }
}
