/*
 * Unary function named isEmpty; its result is whatever the argument's trueValue returns.
 */
package server;

public class IsEmptyFunction extends AbstractUnaryOperation
{
    @Override
    public Variant applyUnary(Variant argument)
    {
        return argument.trueValue();
    }

    @Override
    public String getName()
    {
        return "isEmpty";
    }

}
