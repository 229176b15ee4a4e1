/*
 * Variant type whose readValue returns Variant.NULL without reading any input.
 */
package server;

import java.io.DataInput;

final class TypeReader extends VariantType {

    TypeReader(int type) {
        super(type);
    }

    protected Variant readValue(DataInput input, byte tag) {
        return Variant.NULL;
    }
}
