package server;

public class PendingEventFactory extends ChannelEvent {

  private final ExtensionAddress config;

  protected PendingEventFactory(final SnapshotNode node, VersionedId id, ExtensionAddress config) {
    super(node, id);
    this.config = config;
  }

  @Override
  protected AbstractEvent computeCurrent() {
    PayloadFound result = new PayloadFound();
    result.fcdNode = (VersionedId) this.getPayload();
    result.address = this.config;
    return result;

  }

}
