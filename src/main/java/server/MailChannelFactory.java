package server;

/**
 * Unary operation named "mail"; it wraps its operand in a ChannelFilter3 bound to this operation.
 */
public class MailChannelFactory extends AbstractUnaryOperation
{
    @Override
    public Variant applyUnary(Variant value)
    {
        return new ChannelFilter3(this, value);
    }

    @Override
    public String getName()
    {
        return "mail";
    }
}
