package server;

/**
 * Unary operation named "mail"; it wraps its operand in an OpenMailFilter bound to this operation.
 */
public class MailChannelFactory extends AbstractUnaryOperation
{
    @Override
    public Variant applyUnary(Variant value)
    {
        return new OpenMailFilter(this, value);
    }

    @Override
    public String getName()
    {
        return "mail";
    }
}
