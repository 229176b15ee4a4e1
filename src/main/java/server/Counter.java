package server;

/**
 * Simple object manages integer count storage.
 * 
 */
class Counter
{
    /**
     * Incrementing past Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    private int count = 0;

    /**
     * Resets the count.
     */
    void reset()
    {
        count = 0;
    }

    /**
     * Increments the count.
     */
    void increment()
    {
        count += 1;
    }

    /**
     * Returns the count.
     * 
     * @return this counts current value.
     */
    int count()
    {
        return count;
    }
}
