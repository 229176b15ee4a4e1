package server;

/**
 * Class for functions that support three operands.
 * 
 */
public abstract class TernaryFunction extends AbstractScriptFunction
{
    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Variant applyTernary(Variant argument1, Variant argument2, Variant argument3);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getSupportMask()
    {
        // Mask value 8 marks three-operand support. Unlike UnaryFunction, subclasses may override
        // it.
        return 8;
    }
}
