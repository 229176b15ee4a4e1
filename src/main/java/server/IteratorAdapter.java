package server;

import java.util.Iterator;

/**
 * A script iterator over a Java iterator of Variants (ValueList.iterator()).
 */
public class IteratorAdapter extends AbstractIterator {

    private final Iterator iterator;

    public IteratorAdapter(final Iterator iterator) {
        assert iterator != null;
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }

    @Override
    public void remove() {
        iterator.remove();
    }
}
