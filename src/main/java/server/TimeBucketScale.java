package server;

/**
 * Maps an integer from [min, max) onto a millisecond time between low and high, rounded down to a
 * step multiple above low.
 */
public class TimeBucketScale {
    private final int maxValue;
    private final int minValue;
    private final long highValue;
    private final long lowValue;
    private final long stepValue;

    public TimeBucketScale(int min, int max, long lowUnits, long highUnits, long stepUnits, String units) {
        // Unknown or null units keep the multiplier at 1, meaning milliseconds.
        long multiplier = 1;
        if ("second".equals(units)) {
            multiplier = 1000;
        } else if ("minute".equals(units)) {
            multiplier = 60000;
        } else if ("hour".equals(units)) {
            multiplier = 3600000;
        }
        this.minValue = min;
        this.maxValue = max;
        this.lowValue = lowUnits * multiplier;
        this.highValue = highUnits * multiplier;
        this.stepValue = stepUnits * multiplier;
    }

    public long computeBucket(int value) {
        long spread = this.highValue - this.lowValue;
        double ratio = (double) (value - this.minValue) / (double) (this.maxValue - this.minValue);
        // Example: range 0 to 10, low 0, high 60 s, step 10 s; value 7 gives 42000 ms, truncated
        // to 40000.
        return this.lowValue + (long) (ratio * spread) / this.stepValue * this.stepValue;
    }

    public boolean contains(int current) {
        return current >= this.minValue && current < this.maxValue;
    }
}
