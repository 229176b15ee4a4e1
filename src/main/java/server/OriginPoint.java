/*
 * Point subclass that differs from Point only by reporting itself primitive.
 */
package server;

final class OriginPoint extends Point {
    OriginPoint(int x, int y) {
        super(x, y);
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }
}
