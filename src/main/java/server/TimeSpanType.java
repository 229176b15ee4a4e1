package server;

/**
 * "time:span": the time in milliseconds from a timestamp to a second one, or to now when only the
 * first is given (the value time:formatSpan prints as HH:MM:SS).
 */
public class TimeSpanType extends AbstractScriptFunction {

    @Override
    protected int getSupportMask() {
        return 0x06;
    }

    @Override
    public Variant applyUnary(final Variant start) {
        return Variant.fromLong(System.currentTimeMillis() - start.asLong());
    }

    @Override
    public Variant applyBinary(final Variant start, final Variant end) {
        return Variant.fromLong(end.asLong() - start.asLong());
    }

    /**
     * The one-operand form reads the clock.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    public String getName() {
        return "time:span";
    }
}
