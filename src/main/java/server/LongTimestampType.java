/*
 * Column type for fixed eight-byte long values, shared as one instance. read and write move the
 * value as a long; writePadding fills the slot with a timestamp.
 */
package server;

class LongTimestampType extends ColumnType {
    static final LongTimestampType INSTANCE = new LongTimestampType();

    public static long lastTimestamp;

    private LongTimestampType() {}

    @Override
    public int getSize() {
        return 8;
    }

    @Override
    public int getID() {
        return 6;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public Variant read(RecordBuffer buffer, FileBackedStore q) {
        assert buffer != null;

        return Variant.fromLong(buffer.getLong());
    }

    @Override
    public void write(int type, int fieldID, RecordBuffer buffer, Variant value,
            FileBackedStore q) {
        assert buffer != null;
        assert value != null;

        buffer.putLong(value.asLong());
    }

    @Override
    public void writePadding(RecordBuffer buffer) {
        assert buffer != null;

        // Padding never repeats or goes back in time: if the clock has not passed the last value,
        // that value is incremented instead. For example, last 1000 and now 1000 gives 1001.
        long now = System.currentTimeMillis();

        // XXX thread safety, sync?
        if (now > lastTimestamp)
            lastTimestamp = now;
        else
            lastTimestamp += 1;

        buffer.putLong(lastTimestamp);
    }
}
