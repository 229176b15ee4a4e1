package server;

import java.util.Iterator;

/**
 * Defines an iterator that may be traversed.
 *
 */

public abstract class AbstractIterator extends AbstractValue
  implements Iterator
{
  /**
   * Shared empty iterator.
   */
  public static final AbstractIterator EMPTY = new EmptyIterator2 ();

  public static final VariantType TYPE = new VariantType (82);

  /**
   * Final, so no iterator, empty or not, can report null.
   */
  public final boolean isNull ()
  {
    return false;
  }

  public VariantType getType ()
  {
    return AbstractIterator.TYPE;
  }

  public AbstractIterator asIterator ()
  {
    return this;
  }

  /**
   * Not supported for iterators; asserts if called.
   *
   */

  public PropertyNode getNextItem ()
  {
    // Returns null when assertions are disabled.
    assert false;
    return null;
  }
}
