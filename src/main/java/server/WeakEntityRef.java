package server;

import java.lang.ref.WeakReference;

/**
 * A weak reference to an entity together with a mask, used as a keyless
 * bag item. The mask field is package private.
 *
 */
public class WeakEntityRef extends KeylessObject {
  public final WeakReference ref;
  int mask;

  public WeakEntityRef(final PropertyTreeListener entity, final int mask) {
    assert entity != null;
    this.ref = new WeakReference(entity);
    this.mask = mask;
  }

  /**
   * Compares referents by identity, so two refs whose entities were both collected compare equal.
   */
  @Override
  public boolean equals(final Object other) {
    assert other != null;
    assert other instanceof WeakEntityRef;
    return get() == ((WeakEntityRef) other).get();
  }

  PropertyTreeListener get() {
    return (PropertyTreeListener) ref.get();
  }

  /**
   * Bits are only ever added, never cleared.
   */
  public void addMask(final int mask) {
    this.mask |= mask;
  }

  /**
   * True once the entity is collected or reports itself disposed.
   */
  public boolean isDisposed() {
    final PropertyTreeListener e = (PropertyTreeListener) ref.get();
    return e == null || e.isDisposed();
  }
}
