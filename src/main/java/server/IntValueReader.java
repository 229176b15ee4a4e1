/*
 * Reads a variant whose payload is one big-endian 4-byte int, ignoring flags; fewer than four
 * remaining bytes throw EOFException.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class IntValueReader extends VariantType {

    IntValueReader(final int status) {
        super(status);
    }

    @Override
    protected Variant readValue(final DataInput input, final byte flags) throws IOException {
        return Variant.fromInt(input.readInt());
    }

}
