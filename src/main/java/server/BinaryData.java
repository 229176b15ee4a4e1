/*
 * Wraps a byte array as a serializable value of BINARY_TYPE, written as a length-prefixed block; a
 * null array counts as empty.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

public class BinaryData extends AbstractValue {


    public static final VariantType BINARY_TYPE = new BinaryValueReader(0x8D);

    public final byte[] data;
    public BinaryData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean isSerializable() {
        return true;
    }

    @Override
    protected void writeData(DataOutput out) throws IOException {
        // A null array is written as length -1 with no bytes after it; a 3-byte array writes the
        // int 3 followed by those 3 bytes.
        if (data==null){
            out.writeInt(-1);
        } else {
            out.writeInt(data.length);
            out.write(data, 0 , data.length);
        }
    }

    @Override
    public VariantType getType() {
        return BINARY_TYPE;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() || this.data == null;
    }
    public int hashCode() {
        return 1;
    }
}
