/*
 * Singleton converter that maps a channel to its conference selection, or to null when the channel
 * is dead or in an inactive state.
 */
package server;

public class ActiveChannelSelector implements ObjectConverter {

  public static final ActiveChannelSelector INSTANCE = new ActiveChannelSelector();

  private ActiveChannelSelector() {
  }

  /**
   * The dead check runs before the state check, and a live, active channel still yields null when
   * it has no conference selection.
   */
  public Selection select(final AsteriskChannel ch) {
    if (ch.isDead()) {
      return null;
    }
    if (ch.getState().isInactive()) {
      return null;
    }

    final Selection last = ch.getConferenceSelection();
    if (last != null) {
      return last;
    }
    return null;
  }

  @Override
public Object convert(final Object object) {
    // The argument must be an AsteriskChannel, or the cast throws ClassCastException.
    return select((AsteriskChannel) object);
  }

}
