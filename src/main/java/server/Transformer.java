/*
 * Base for two-way value transformations: applyForward and applyReverse wrap the subclass
 * doForward and doReverse, assert non-null input and output, and turn any exception into
 * IllegalArgumentException. getInstance hands out a shared identity transform, and every
 * transformer reports the shared defaultLimit type unless a subclass overrides getType.
 */
package server;

public abstract class Transformer extends AbstractValue {

    public static final VariantType defaultLimit = new VariantType(125);

    /**
     * @return the shared default transformation
     */
    public static Transformer getInstance() {
        return IdentityTransform.INSTANCE;
    }

    /**
     * @param original
     * @return the transformed value
     */
    public Variant applyForward(Variant original) {
        Variant result;
        assert original != null : "argument of transformation cant be null";
        try {
            result = doForward(original);
        } catch (Exception ex) {
            // Checked and unchecked failures alike are rethrown as one exception type with the
            // original as its cause.
            throw new IllegalArgumentException(ex);
        }
        assert result != null : "result of transformation cant be null";
        return result;
    }

    /**
     * @param modified
     * @return the reverse transformed value
     */
    public Variant applyReverse(Variant modified) {
        Variant result;
        assert modified != null : "argument of transformation cant be null";
        try {
            // Same contract as applyForward, applied in the reverse direction.
            result = doReverse(modified);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
        assert result != null : "result of transformation cant be null";
        return result;
    }

    /**
     * @return the limit
     */
    @Override
    public VariantType getType() {
        return defaultLimit;
    }

    protected abstract Variant doForward(Variant val);

    protected abstract Variant doReverse(Variant val);
}
