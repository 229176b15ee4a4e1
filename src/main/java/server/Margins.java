package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A Variant holding the four margins (insets) of a box: top, left, bottom and right.
 */
public class Margins
extends AbstractValue
{

    public Margins( int top, int left, int bottom, int right )
    {
        super();
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public boolean sameAs( Variant v )
    {
        if ( !(v instanceof Margins) )
            return false;
        Margins m = (Margins)v;
        return top == m.top && left == m.left && bottom == m.bottom && right == m.right;
    }

    /** Written as four ints: top, left, bottom, right (the order TYPE reads them in). */
    @Override
    protected void writeData( DataOutput out )
    throws IOException
    {
        assert out != null;
        out.writeInt( top );
        out.writeInt( left );
        out.writeInt( bottom );
        out.writeInt( right );
    }

    @Override
    public VariantType getType()
    {
        return TYPE;
    }

    @Override
    public int hashCode()
    {
        return ((top * 31 + left) * 31 + bottom) * 31 + right;
    }

    @Override
    public boolean isPrimitive()
    {
        return false;
    }

    @Override
    public boolean isSerializable()
    {
        return true;
    }

    @Override
    public String asString()
    {
        return "Margins(" + top + ',' + left + ',' + bottom + ',' + right + ')';
    }

    public final int top, left, bottom, right;

    public final static VariantType TYPE = new VariantType( 42 )
    {
        @Override
        protected Variant readValue( DataInput in, byte flags ) throws IOException
        {
            int top = in.readInt();
            int left = in.readInt();
            int bottom = in.readInt();
            int right = in.readInt();
            return new Margins( top, left, bottom, right );
        }
    };
}
