/*
 * Variant type that decodes a rectangle from four ints read in order x, y, h, w, each big-endian
 * as DataInput defines.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class QuadReader extends VariantType {

	QuadReader(int i) {
		super(i);
	}

	protected Variant readValue(DataInput reader, byte kind) throws IOException {
		int x = reader.readInt();
		int y = reader.readInt();
		int h = reader.readInt();
		int w = reader.readInt();
		// The result is a plain Rectangle, not an IntQuad.
		return new Rectangle(x, y, h, w);
	}
}
