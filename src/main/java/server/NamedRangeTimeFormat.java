/*
 * Script function that maps an integer to a name. Arguments after the first come in (start, end,
 * name) triples, and the function returns the name of the first range holding the value, or EMPTY
 * if none does. Calls with zero to three arguments return EMPTY, and four arguments are passed on
 * to applyVarargs.
 */
package server;

public class NamedRangeTimeFormat extends AbstractScriptFunction {
    @Override
    public Variant getNull() {
        return Variant.EMPTY;
    }

    @Override
    public Variant applyUnary(Variant value) {
        return Variant.EMPTY;
    }

    @Override
    public Variant applyBinary(Variant a, Variant b) {
        return Variant.EMPTY;
    }

    @Override
    public Variant applyTernary(Variant value, Variant start, Variant end) {
        return Variant.EMPTY;
    }

    @Override
    public Variant applyQuaternary(Variant value, Variant start, Variant end, Variant name) {
        return applyVarargs(new Variant[]{value, start, end, name});
    }

    @Override
    public Variant applyVarargs(Variant... arguments) {
        final int value = arguments[0].asInt();
        // Arguments after the value come in (start, end, name) triples.
        for (int i = 1; i + 2 < arguments.length; i += 3) {
            final Variant t1 = arguments[i];
            final Variant t2 = arguments[i + 1];
            final Variant name = arguments[i + 2];
            if (t1.isEmpty() || t2.isEmpty())
                continue;
            // Ranges are half-open: with arguments 15, 10, 20, "a", 15 is at least 10 and below
            // 20, so "a" is returned, but 20 would miss.
            if (value >= t1.asInt() && value < t2.asInt()) {
                return name;
            }
        }
        return Variant.EMPTY;
    }

    @Override
    public String getName() {
        return "time:named-range:format";
    }

    @Override
    protected int getSupportMask() {
        return -1;
    }
}
