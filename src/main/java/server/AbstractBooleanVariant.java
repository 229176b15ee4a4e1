package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Abstract base class for boolean values.
 * <p>
 * Provides the variant type, the primitive flag and serialization of the boolean value.
 * </p>
 */
public abstract class AbstractBooleanVariant extends Variant {
	public static final VariantType TYPE = new BooleanValueReader(37);

	public AbstractBooleanVariant() {
	}

	@Override
	public VariantType getType() {
		return TYPE;
	}

	@Override
	public boolean isPrimitive() {
		return true;
	}

	@Override
	public boolean isSerializable() {
		return true;
	}

	@Override
	protected void writeData(DataOutput data) throws IOException {
		// The value is encoded as one boolean after the type header that write emits first.
		data.writeBoolean(asBoolean());
	}
}
