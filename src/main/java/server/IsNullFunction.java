package server;

/**
 * Returns whether the value is NULL or not.
 * 
 */
public class IsNullFunction extends AbstractUnaryOperation
{
    /**
     * {@inheritDoc}
     */
    @Override
    public Variant applyUnary(Variant val)
    {
        // A null reference fails only when assertions are on. The check below is on the Variant's
        // own null value.
        assert val != null;

        return Variant.fromBoolean(val.isNull());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName()
    {
        return "isNull";
    }
}
