/*
 * Wraps an object array as an Iterable, and each call to iterator creates a new ArrayIterator over
 * the same array.
 */
package server;

import java.util.Iterator;

public class ArrayIterable extends KeylessObject implements Iterable
{
  final Object[] items;

  public ArrayIterable(Object[] items)
  {
    this.items = items;
  }

  @Override
  public Iterator iterator()
  {
    return new ArrayIterator(items);
  }
}
