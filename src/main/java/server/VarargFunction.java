/*
 * Sends the unary, binary, ternary and quaternary calls to applyVarargs. The arguments are packed
 * in their given order, so a subclass implements only applyVarargs.
 */
package server;

/**
 * A function whose fixed-arity calls all go to a single varargs implementation.
 */
public abstract class VarargFunction
extends AbstractScriptFunction
{

    @Override
    public Variant applyUnary( Variant a1 )
    {
        // Java's varargs wraps the single argument in a one-element array.
        return applyVarargs( a1 );
    }

    @Override
    public Variant applyBinary( Variant a1, Variant a2 )
    {
        return applyVarargs( new Variant [] { a1, a2 } );
    }

    @Override
    public Variant applyTernary( Variant a1, Variant a2, Variant a3 )
    {
        return applyVarargs( new Variant [] { a1, a2, a3 } );
    }

    @Override
    public Variant applyQuaternary( Variant a1, Variant a2, Variant a3, Variant a4 )
    {
        return applyVarargs( new Variant [] { a1, a2, a3, a4 } );
    }

    @Override
    public abstract Variant applyVarargs( Variant... args );

    @Override
    protected final int getSupportMask()
    {
        // -1 has every bit set, so every flag in the support mask is claimed.
        return -1;
    }
}
