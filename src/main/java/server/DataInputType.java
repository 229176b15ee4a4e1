/*
 * Variant type whose values are read from a DataInput as a UnionSet; the passed byte is ignored.
 */
package server;

import java.io.DataInput;
import java.io.IOException;

final class DataInputType
	extends VariantType
{
	DataInputType(int i) {
		super(i);
	}

	@Override
	protected Variant readValue(DataInput in, byte c)
		throws IOException
	{
		return UnionSet.readFrom(in);
	}
}
