/*
 * Converts between text and long values: forward parses the string into a long Variant, passes
 * null through as Variant.NULL and throws NumberFormatException on non-numeric text; reverse
 * returns a string copy.
 */
package server;

public final class LongStringConverter extends Transformer
{
    public static final LongStringConverter INSTANCE = new LongStringConverter();
    
    private LongStringConverter()
    {
    }

    @Override
    public Variant doForward(Variant variant)
    {
        if(variant.isNull())
            return Variant.NULL;
        
        long value = Long.parseLong(variant.asString());
        return Variant.fromLong(value);
    }

    @Override
    public Variant doReverse(Variant variant)
    {
        return variant.cloneString();
    }
}
