package server;

/**
 * Maps blank values to the empty value.
 * 
 */
public final class EmptyCheckFunction extends Transformer
{
    /**
     * The single shared instance. The constructor is private.
     */
    public static final EmptyCheckFunction INSTANCE = new EmptyCheckFunction();

    /**
     * Constructor for EmptyCheckFunction.
     */
    private EmptyCheckFunction()
    {
        super();
    }

    /**
     * @see server.Transformer#doForward(server.Variant)
     */
    @Override
    public Variant doForward(Variant value)
    {
        // Every value that isBlank reports as blank becomes Variant.EMPTY.
        if (value.isBlank())
        {
            return Variant.EMPTY;
        }

        return value;
    }

    /**
     * @see server.Transformer#doReverse(server.Variant)
     */
    @Override
    public Variant doReverse(Variant value)
    {
        // Returns a string clone. EMPTY is not mapped back to the blank it came from.
        return value.cloneString();
    }
}
