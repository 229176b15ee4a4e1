/*
 * Rebuilds points from their two-int form, returning the shared Point.ORIGIN instance for (0,0)
 * instead of a new object.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class PointFactory extends VariantType {

    PointFactory(int sizeIndex) {
        super(sizeIndex);
    }

    @Override
    protected Variant readValue(DataInput in, byte flags) throws IOException {
        int x = in.readInt();
        int y = in.readInt();
        return ((x == 0) && (y == 0)) ? Point.ORIGIN : new Point(x, y);
    }
}
