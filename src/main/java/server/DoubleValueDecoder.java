/*
 * Variant type that reads one eight-byte big-endian double from the input and wraps it, without
 * using the meta byte.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class DoubleValueDecoder extends VariantType
{
	DoubleValueDecoder(int cacheId)
	{
		super(cacheId);
	}

	@Override
	protected Variant readValue(DataInput input, byte meta)
	throws IOException
	{
		return Variant.fromDouble(input.readDouble());
	}
}
