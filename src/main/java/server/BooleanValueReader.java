/*
 * Variant type that reads one boolean from the DataInput and wraps it with Variant.fromBoolean;
 * the byte argument is ignored.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class BooleanValueReader extends VariantType {
    
    BooleanValueReader(int b) {
        super(b);
    }
    
    @Override
    protected Variant readValue(DataInput input, byte b) throws IOException {
        return Variant.fromBoolean(input.readBoolean());
    }
}
