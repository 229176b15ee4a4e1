package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A Variant encapsulating a rectangle.
 */
public class Rectangle
extends AbstractValue
{

    public Rectangle( int x, int y, int w, int h )
    {
        super();
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Test whether this rectangle contains the point x, y.
     */
    public boolean contains( int a, int b )
    {
        // Left and top edges are inclusive, right and bottom exclusive. A 10x5 rectangle at (2,3)
        // contains (2,3) and (11,7), but not (12,3).
        if ( a < x || b < y )
            return false;
        return a - x < width && b - y < height;
    }

    private boolean matchesBounds( int px, int py, int wd, int ht )
    {
        return x == px && y == py && width == wd && height == ht;
    }

    @Override
    public boolean sameAs( Variant v )
    {
        // Only another Rectangle with identical x, y, width and height is equal.
        return v instanceof Rectangle && ((Rectangle)v).matchesBounds( x, y, width, height );
    }

    /** Write a serialized form of the rectangle */
    @Override
    protected void writeData( DataOutput out )
    throws IOException
    {
        assert out != null;
        // Written as four ints in the order x, y, width, height; a reader must use the same order.
        out.writeInt( x );
        out.writeInt( y );
        out.writeInt( width );
        out.writeInt( height );
    }

    @Override
    public VariantType getType()
    {
        return TYPE_DESCRIPTOR;
    }

    /** Suboptimal hashcode implementation. */
    @Override
    public int hashCode()
    {
        // Distinct rectangles can collide: (1,6,2,3) and (2,3,1,6) both hash to 12.
        return x * y + width * height;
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

    /**
     * A rectangle consists of four ints x, y, width and height.
     */
    public final int x, y, width, height;
    public final static Rectangle EMPTY = new IntQuad( 0, 0, 0, 0 );
    /**
     * The type is a Quad.
     */
    public final static VariantType TYPE_DESCRIPTOR = new QuadReader( 0x31 );
}
