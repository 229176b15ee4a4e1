/*
 * Comparator that treats every pair as equal and reports itself as empty.
 */
package server;

final class NullComparator extends ComparatorBase {

    public int compare(Object first, Object second) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

}
