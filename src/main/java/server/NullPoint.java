/*
 * A Point at (0,0) that reports itself as null and primitive.
 */
package server;

final class NullPoint extends Point {
    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public boolean isNull() {
        return true;
    }
}
