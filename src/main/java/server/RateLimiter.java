package server;

/**
 * <code>RateLimiter</code> tracks amounts per time interval in a ring of buckets
 */
public class RateLimiter {
    private static final int BUCKET_COUNT = 10;
    private static long intervalMs = 100;
    
    private final long[] buckets = new long[BUCKET_COUNT];
    private long pendingAmount;
    private long ref;
    private int lastIndex;

    public RateLimiter() {
        super();
    }

    /**
     * adds amount to the pending total
     * @param amount
     */
    public synchronized void update(long amount) {
        pendingAmount += amount;
    }

    /**
     * @return true if the total sum of all rates > maxRate
     */
    public synchronized boolean exceeds(long maxRate) {
        update();
        return totalExceeds(maxRate);
    }

    /**
     * Runs at most once per interval. The pending amount is averaged over the elapsed time and
     * written into one bucket per whole interval passed, up to BUCKET_COUNT. Example: 500 pending
     * over 250 ms gives a rate of 200 in 2 buckets. The first call sees ref 0 and fills every
     * bucket.
     */
    private void update() {
        long now = System.currentTimeMillis();
        long diff = now - ref;
        if (diff < intervalMs) {
            return ;
        }
        ref = now;
        int pos = (int) (diff / intervalMs);
        if (pos > BUCKET_COUNT) {
            pos = BUCKET_COUNT;
        }
        long rate = pendingAmount * intervalMs / diff;
        //reset total amount
        pendingAmount = 0;
        //update several buckets
        for (int i = 0; i < pos; i++) {
            buckets[lastIndex] = rate;
            lastIndex = (lastIndex + 1) % BUCKET_COUNT;
        }
    }

    /**
     * @return true if rate > maxRate
     */
    private boolean totalExceeds(long maxRate) {
        // Pending amount not yet folded into buckets still counts toward the total.
        long rate = pendingAmount;
        for (int i = 0; i < buckets.length; i++) {
            rate += buckets[i];
        }
        return rate > maxRate;
    }
}
