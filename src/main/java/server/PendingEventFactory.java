/*
 * Channel event whose current value is a new ResumableSessionNode built from the payload and the
 * configured extension address.
 */
package server;

public class PendingEventFactory extends ChannelEvent {

  private final ExtensionAddress config;

  protected PendingEventFactory(final SnapshotNode node, VersionedId id, ExtensionAddress config) {
    super(node, id);
    this.config = config;
  }

  @Override
  protected AbstractEvent computeCurrent() {
    ResumableSessionNode result = new ResumableSessionNode();
    // The payload must be a VersionedId, or the cast throws.
    result.fcdNode = (VersionedId) this.getPayload();
    result.qid = this.config;
    return result;

  }

}
