/*
 * Fixed-size column type with ID 3 that stores a value as one 8-byte long. read takes the next
 * long from the record buffer, and write puts the variant's long value while ignoring the
 * position, total and storage arguments. The private constructor leaves INSTANCE as the only
 * instance.
 */
package server;

class LongSerializer extends ColumnType {

	public static final LongSerializer INSTANCE = new LongSerializer();

	private LongSerializer() {
	}

	@Override
	public int getSize() {
		return 8;
	}

	@Override
	public int getID() {
		return 3;
	}

	@Override
	public boolean isFixed() {
		return true;
	}

	@Override
	public Variant read(RecordBuffer b, FileBackedStore storage) {
		assert b != null;
		return Variant.fromLong(b.getLong());
	}

	@Override
	public void write(int pos, int total, RecordBuffer b, Variant value, FileBackedStore s) {
		assert b != null;
		assert value != null;
		b.putLong(value.asLong());
	}

}
