/*
 * A singleton expression that is never variable. It reads back as INSTANCE and writes a single tag
 * byte, 8. It resolves to the model node of the current TransactionScope node. Equality is
 * identity and the hash is a constant 1. This is consistent because the private constructor allows
 * only the one instance. In debug format it prints as "[]", and otherwise it prints nothing.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

class NullType
extends AbstractExecutable
{

    private NullType()
    {
        super( false );
    }

    /**
     * Nothing is read from the input; the tag byte already consumed by the caller is enough to
     * identify this type.
     */
    public static Expression read( DataInput in )
    {
        return INSTANCE;
    }

    @Override
    public void write( DataOutput out )
    throws IOException
    {
        // read expects no further bytes after this tag, so nothing else is written.
        out.writeByte( 8 );
    }

    @Override
    protected boolean isSameValue( Expression rhs )
    {
        assert rhs != null;
        assert rhs instanceof NullType;
        return this == rhs;
    }

    @Override
    protected int computeHash()
    {
        return 1;
    }

    @Override
    public Variant getValueType()
    {
        return TransactionScope.getCurrentNode();
    }

    @Override
    public boolean isVariable()
    {
        return false;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public AbstractPropertyNode resolve( ValueHolderRef ref )
    {
        assert Invariants.isEnabled();
        assert ref != null;
        // Invariants.enter and Invariants.leave sit inside asserts, so they only run when
        // assertions are enabled.
        assert Invariants.enter();
        // ref is only updated when a node exists; a null result leaves ref.value as it was.
        AbstractPropertyNode result = TransactionScope.getCurrentNode().getModelNode();
        if ( result != null )
            ref.value = result;
        assert Invariants.leave();
        return result;
    }

    @Override
    public void appendTo( Buffer sb, boolean debugFormat )
    {
        assert sb != null;
        if ( debugFormat )
        {
            sb.append( '[' );
            sb.append( ']' );
        }
    }

    public static final NullType INSTANCE = new NullType();
}
