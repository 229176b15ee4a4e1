package server;

/**
 * The "key" property of a variant: the key of a tree item, NULL for any other variant.
 */
public class NextOperator extends Converter
{
    @Override
    public Variant convert(final Object o)
    {
        final JidNode item = ((Variant) o).getJidNode();
        return item != null ? item.getNode() : Variant.NULL;
    }
}
