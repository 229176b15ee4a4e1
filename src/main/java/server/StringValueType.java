/*
 * Codec singleton with id 4 for variable-length strings. The payload is 4 bytes plus 2 per char,
 * so "abc" takes 4 + 3*2 = 10 bytes. A null variant takes 0 bytes, and lengthFor maps length 0 to
 * 0. trailerLength is the char count.
 */
package server;

/**
 * Encode / decode strings.
 */
class StringValueType extends FixedRecordCodec {
	public static final StringValueType INSTANCE = new StringValueType();

	private StringValueType() {
	}

	@Override
	int payloadSize(final Variant var) {
		return (var == null) ? 0 : (4 + var.asString().length() * 2);
	}

	@Override
	public int getID() {
		return 4;
	}

	@Override
	public boolean isFixed() {
		return false;
	}

	@Override
	int trailerLength(final Variant var) {
		return (var == null) ? 0 : var.asString().length();
	}

	@Override
	Variant decode(final RecordBuffer source, final int start, final int length) {
		// The shared scratch builder is reset to 128 before each read. start and length are not
		// used.
		BlobFormat.scratchBuilder.initialize(128);
		return Variant.fromString(CharSerializer.readString(source,
				BlobFormat.scratchBuilder));
	}

	@Override
	int lengthFor(final int length) {
		return (length == 0) ? 0 : (4 + length * 2);
	}

	@Override
	void writePayload(final Variant var, final RecordBuffer sink) {
		assert var != null;
		CharSerializer.writeString(sink, var.asString());
	}
}
