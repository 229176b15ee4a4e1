/*
 * Node that keeps the latest state event for one key and reports it to collectors. updateIfMatch
 * stores a state only when the id equals this node's key. setState ignores a state equal to the
 * current one and lets subclasses veto changes through shouldChange before calling register. Once
 * the node is dead, both report paths use a freshly computed state instead of the stored one.
 */
package server;

public abstract class StateTrackingNode extends Node {

  private final Object key;

  protected AbstractEvent currentState;

  protected StateTrackingNode(final AbstractChannel base, final Object key) {
    super(base.getOwner(), base);
    this.key = key;
  }

  @Override
  public final Object getPayload() {
    return key;
  }

  protected abstract AbstractEvent computeState();

  public boolean updateIfMatch(final ServerName id, final AbstractEvent cs) {
    if (key.equals(id)) {
      setState(cs);
      return true;
    }
    return false;
  }

  public final void setState(final AbstractEvent cs) {
    if (ObjectUtils.equals(cs, currentState)) {
      return;
    }
    if (shouldChange(cs, currentState)) {
      currentState = cs;
      register();
    }
  }

  protected boolean shouldChange(final AbstractEvent newState, final AbstractEvent oldstate) {
    // The default accepts every change; a subclass can override this to reject some transitions.
    return true;
  }

  @Override
  public void onEvent(final StubDP stubDP) {
    if (isDead()) {
      final AbstractEvent computeState = computeState();
      // In onEvent, a null computed state adds nothing.
      if (computeState == null) {
        return;
      }
      stubDP.add(computeState);
    } else {
      if (currentState != null) {
        stubDP.add(currentState);
      }
    }
  }

  @Override
protected void onVisit(final ChangeTracker tracker, final Visitor visitor) {
    if (isDead()) {
      // Unlike onEvent, this path adds the computed state even when it is null and skips the
      // visitor's access check.
      tracker.add(computeState());
      return;
    }
    if (currentState != null && visitor.canAccess(currentState)) {
      tracker.add(currentState);
    }
  }

}
