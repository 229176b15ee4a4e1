package server;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads a Range: min, then max, as Range.writeData writes them.
 */
final class VariantSizeReader extends VariantType {

    VariantSizeReader(int id) {
        super(id);
    }

    @Override
    protected Variant readValue(DataInput in, byte flags) throws IOException {
        Variant min = Variant.read(in);
        Variant max = Variant.read(in);
        return new Range(min, max);
    }
}
