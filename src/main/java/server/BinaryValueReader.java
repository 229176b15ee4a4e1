/*
 * Reads a length-prefixed byte array from a binary stream and wraps it in a BinaryData variant.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class BinaryValueReader extends VariantType {
	BinaryValueReader(int typeCode) {
		super(typeCode);
	}

	@Override
	protected Variant readValue(DataInput input, byte b0) throws IOException {
		int count = input.readInt();
		// A length of -1 marks a null array, which differs from the empty array read for a length
		// of 0.
		if(count == -1) {
			return new BinaryData((byte[])null);
		}
		byte[] data = new byte[count];
		input.readFully(data);
		return new BinaryData(data);
	}
}
