package server;

/**
 * Class for functions that support two operands.
 * 
 */
public abstract class BinaryFunction extends AbstractScriptFunction
{
    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Variant applyBinary(Variant value1, Variant value2);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getSupportMask()
    {
        // Mask value 4 marks two-operand support. Unlike UnaryFunction, subclasses may override
        // it.
        return 4;
    }
}
