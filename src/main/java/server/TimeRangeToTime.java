/*
 * Script function whose first argument is a time, followed by six-argument groups that each
 * describe a TimeBucketScale; it returns the bucket from the first group whose range contains the
 * time, or zero.
 */
package server;

public class TimeRangeToTime extends AbstractScriptFunction {

    public Variant applyVarargs(final Variant... in) {
        final int now = in[0].asInt();
        for (int i = 1;; i += 6) {
            final TimeBucketScale range = findRange(in, i);
            if (range == null) {
                return Variant.ZERO;
            }
            if (range.contains(now)) {
                return Variant.fromLong(range.computeBucket(now));
            }
        }
    }

    public String getName() {
        return ("time:range-to-time");
    }

    private TimeBucketScale findRange(final Variant[] in, final int offset) {
        // Example: with 14 arguments groups start at 1 and 7; at offset 13, 18 is not below 14, so
        // any trailing partial group is ignored.
        if (offset + 5 < in.length) {
            return new TimeBucketScale(in[offset].asInt(), in[offset + 1].asInt(), in[offset + 2]
                    .asLong(), in[offset + 3].asLong(), in[offset + 4].asLong(), in[offset + 5]
                    .asString());
        }
        return null;
    }

}
