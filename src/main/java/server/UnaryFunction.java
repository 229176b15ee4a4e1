package server;

/**
 * Class for functions that support one operand.
 * 
 */
public abstract class UnaryFunction extends AbstractScriptFunction
{
    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Variant getNull();

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int getSupportMask()
    {
        // Mask value 1 marks one-operand support. The method is final, so subclasses cannot change
        // it.
        return 1;
    }
}
