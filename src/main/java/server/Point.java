/*
 * Immutable integer point value that plugs into the Variant system: it compares by coordinates,
 * prints as Point(x,y) and serializes as two ints that PointFactory reads back. Shared constants
 * cover the origin and a null point.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

public class Point extends AbstractValue {
    public Point() {
        this.x = 0;
        this.y = 0;
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Asserts a non-null argument; a variant that reports isNull matches only if it is this same
     * object, and non-Point variants never match.
     */
    @Override
    public boolean sameAs(Variant o) {
        assert(o != null);
        if (this == o) {
            return true;
        }

        if (o.isNull()) {
            return false;
        }

        if (o instanceof Point) {
            Point other = (Point) o;
            return (other.x == this.x) && (other.y == this.y);
        } else {
            return false;
        }
    }

    @Override
    public VariantType getType() {
        return POINT_TYPE;
    }

    @Override
    public int hashCode() {
        return x * y;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public boolean isSerializable() {
        return true;
    }

    public MutablePoint toPoint() {
        return MutablePoint.of(x, y);
    }

    @Override
    public String asString() {
        StringBuffer sb = new StringBuffer("Point(");
        sb.append(x);
        sb.append(',');
        sb.append(y);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Eight bytes, x then y, in the order PointFactory.readValue reads them.
     */
    @Override
    protected void writeData(DataOutput out) throws IOException {
        assert(out != null);
        out.writeInt(x);
        out.writeInt(y);
    }

    /**
     * Unwraps the variant's handler; returns null for a null value or for a handler that is not a
     * Point.
     */
    public static Point fromValue(Variant value) {
        if (value == null) {
            return null;
        }
        Variant handler = value.getHandler();
        return (handler instanceof Point) ? (Point) handler : null;
    }

    public final int x;
    public final int y;

    public static final Point ORIGIN = new OriginPoint(0, 0);
    public static final Point NULL_POINT = new NullPoint();
    public static final VariantType POINT_TYPE = new PointFactory(47);
}
