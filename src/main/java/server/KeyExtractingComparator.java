/*
 * Compares two objects by extracting a key from each with the subclass's extractKey and handing
 * both keys to the delegate, so the order is the delegate's order on the keys.
 */
package server;

public abstract class KeyExtractingComparator extends ComparatorBase
{
    private final ComparatorBase delegate;

    public KeyExtractingComparator(ComparatorBase delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        Object key1 = extractKey(o1);
        Object key2 = extractKey(o2);

        return this.delegate.compare(key1, key2);
    }

    protected abstract Object extractKey(Object item);
}
