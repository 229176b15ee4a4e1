/*
 * Iterator that wraps each ClientConnection from the delegate in a new AdminDataProxy. remove
 * fails an assertion when assertions are on and otherwise does nothing.
 */
package server;

import java.util.Iterator;

class WrappedIterator implements Iterator {

    final Iterator delegate;

    final SessionIterable outer;

    /**
     * outer is set inside an inner block; both fields are still assigned once per construction.
     */
    WrappedIterator(SessionIterable outer, Iterator delegate) { {
        this.outer = outer;
    }

        this.delegate = delegate;
    }


    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }


    @Override
    public AdminDataProxy next() {
        return new AdminDataProxy((ClientConnection) delegate.next());
    }


    @Override
    public void remove() {
        assert false;
    }
}
