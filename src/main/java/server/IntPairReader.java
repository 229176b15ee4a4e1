/*
 * Reads a two-int size value from a binary stream.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class IntPairReader extends VariantType {

    IntPairReader(final int id) {
        super(id);
    }

    @Override
    protected Variant readValue(final DataInput in, final byte state) throws IOException {
        final int first = in.readInt();
        final int second = in.readInt();
        return new VariantSize(first, second);
    }

}
