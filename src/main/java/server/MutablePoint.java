package server;

/**
 * Represents a point.
 */
public final class MutablePoint {
    /**
     * Shared mutable instance; zero() resets it because callers can change its public fields.
     */
    private static final MutablePoint ORIGIN = new MutablePoint(0,0);

    public int x;
    public int y;

    public static MutablePoint create() {
        return new MutablePoint();
    }

    /**
     * Creates point.
     */
    public static MutablePoint of(int x, int y) {
        return new MutablePoint(x, y);
    }

    /**
     * Asserts run only with -ea; without them, a null argument throws NullPointerException on
     * field access.
     */
    public static MutablePoint add(MutablePoint a, MutablePoint b) {
        assert a != null;
        assert b != null;
        return MutablePoint.of(a.x+b.x, a.y+b.y);
    }

    public static MutablePoint sum(MutablePoint point, MutablePoint... points) {
        assert point != null;
        int x = point.x;
        int y = point.y;
        // A null varargs array means no extra points; null elements still throw.
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                x += points[i].x;
                y += points[i].y;
            }
        }
        return MutablePoint.of(x, y);
    }

    /**
     * Sums point.
     */
    public static MutablePoint add(MutablePoint a, Point b) {
        assert a != null;
        assert b != null;
        return MutablePoint.of(a.x+b.x, a.y+b.y);
    }

    /**
     * Sums point.
     */
    public static MutablePoint add(Point a, Point b) {
        assert a != null;
        assert b != null;
        return MutablePoint.of(a.x+b.x, a.y+b.y);
    }

    /**
     * Resets and returns the shared zero point.
     */
    public static final MutablePoint zero() {
        // Resets any changes an earlier caller made; the object is shared, so callers must not
        // keep or change it.
        ORIGIN.x = 0;
        ORIGIN.y = 0;
        return ORIGIN;
    }

    /**
     * Constructor
     */
    public MutablePoint() {

    }

    /**
     * Constructor which initializes structure.
     */
    MutablePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Clears point.
     */
    public void clear() {
        this.x = 0;
        this.y = 0;
    }

    /**
     * Two points are considered equal if their x and y values are the same.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MutablePoint)) {
            return false;
        }

        final MutablePoint p = (MutablePoint) obj;
        return p.x == x && p.y == y;
    }

    /**
     * Calculates a hashcode based on the x and y values of the Point.
     */
    public int hashCode() {
        // Equal points hash alike; (1,2) and (2,1) both hash to 3.
        return x ^ y;
    }

    /**
     * This method converts the point data to a String.
     */
    public String toString() {
        return "Point {" + x + ", " + y + "}";
    }

    /**
     * Distance to
     */
    public double distanceTo(MutablePoint p) {
        // Integer arithmetic before sqrt; (0,0) to (3,4) gives 5.0.
        return Math.sqrt((p.x-x)*(p.x-x) + (p.y-y)*(p.y-y));
    }

    public double distanceTo(int x, int y) {
        return Math.sqrt((x-this.x)*(x-this.x) + (y-this.y)*(y-this.y));
    }
}
