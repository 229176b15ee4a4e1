/*
 * A ListIterator over the first size slots of a caller's array, moving one cursor, pos, forward
 * and back. next and previous both record the slot they return in last, and set overwrites that
 * slot in the same array. add and remove throw UnsupportedOperationException.
 */
package server;

import java.util.ListIterator;

public class ArrayListIterator extends KeylessObject implements ListIterator {
    final Object[] elements;
    private final int size;
    private int pos;
    private int last;

    public ArrayListIterator(Object[] array, int size) {
        this.elements = array;
        this.pos = 0;
        this.size = size;
    }

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        return pos != size;
    }

    @Override
    public boolean hasPrevious() {
        return pos > 0;
    }

    @Override
    public Object next() {
        assert pos < elements.length;
        // Post-increment returns the current slot before advancing: with pos 2, this returns
        // elements[2] and leaves last at 2 and pos at 3.
        return elements[last = pos++];
    }

    @Override
    public int nextIndex() {
        return pos;
    }

    @Override
    public Object previous() {
        assert pos > 0;
        return elements[last = --pos];
    }

    @Override
    public int previousIndex() {
        return pos - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object o) {
        // Writes into the caller's array at the slot last returned by next or previous.
        elements[last] = o;
    }
}
