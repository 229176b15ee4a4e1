/*
 * Returns the value of the first (x, y, value) triple after args[0] whose RangeValue has args[0]
 * in range, or ZERO when none does.
 */
package server;

public class NamedRangeValueFunction extends VarargFunction {

    @Override
    public Variant applyVarargs(final Variant... args) {
        final int n = args[0].asInt();
        // The loop bound skips a trailing partial triple: with 6 args, only args 1 to 3 are used.
        for (int i = 1; i + 2 < args.length; i += 3) {

            final int x = args[i].asInt();
            final int y = args[i + 1].asInt();
            final Long v = args[i + 2].asLong();

            RangeValue r = new RangeValue(x, y, v);
            if (r.inRange(n)) {
                return Variant.fromLong(r.getValue());
            }
        }
        return Variant.ZERO;
    }

    @Override
    public String getName() {
        return "time:named-range:value";
    }

}
