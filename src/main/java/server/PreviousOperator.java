package server;

/**
 * The "value" property of a variant: the value it resolves to, which for a tree leaf is its
 * current value and for a plain value the value itself.
 */
public class PreviousOperator extends Converter
{
    @Override
    public Variant convert(final Object o)
    {
        return ((Variant) o).getHandler();
    }
}
