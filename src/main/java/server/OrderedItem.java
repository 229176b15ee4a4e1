package server;

/**
 * A step of the startup queue. Steps sort by their order, the lowest first.
 */
public abstract class OrderedItem implements Comparable {

    public abstract String getName();

    public abstract int getOrder();

    /**
     * Runs the step; true while it must stay at the head of the queue, false once it is done.
     */
    public abstract boolean isVisible();

    @Override
    public int compareTo(Object other) {
        return Integer.compare(getOrder(), ((OrderedItem) other).getOrder());
    }
}
