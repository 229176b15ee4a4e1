/*
 * Column codec that stores each value out of line. The column slot holds an 8-byte offset and a
 * 4-byte int, while the payload is appended to the FileBackedStore as a blob that starts with a
 * magic marker and three ints. Subclasses supply the payload size, the int kept in the slot, the
 * record length derived from that int, and the payload encoding and decoding. An offset of -1
 * marks a null value, as writePadding writes it.
 */
package server;

import java.io.IOException;

abstract class FixedRecordCodec extends ColumnType
{
    abstract int trailerLength(Variant value);

    abstract int payloadSize(Variant value);

    abstract int lengthFor(int statedLength);

    @Override
    public int getSize()
    {
        return 16;
    }

    @Override
    public boolean isFixed()
    {
        return false;
    }

    @Override
    public Variant read(RecordBuffer reader, FileBackedStore rsf)
            throws IOException
    {
        assert (reader != null);
        assert (rsf != null);
        long offset = reader.getLong();
        int statedLength = reader.getInt();
        // The stated length is read before this check, so the slot is fully consumed even for a
        // null value.
        if (offset == -1L)
        {
            return null;
        }
        int recordLength = lengthFor(statedLength);

        if (offset == -1L)
        {
            return null;
        }
        // The buffer covers the blob header plus the record length that lengthFor derives from the
        // slot's int.
        RecordBuffer buf = new RecordBuffer(recordLength + BlobFormat.HEADER_SIZE);

        rsf.readInto(buf, offset);

        // Checks the blob magic at the offset; the three header ints (serial, length and payload
        // size) are then read and ignored.
        CharSerializer.matchChars(buf, BlobFormat.BLOB_MAGIC);

        buf.getInt();
        buf.getInt();
        buf.getInt();

        return decode(buf, recordLength, statedLength);
    }

    abstract Variant decode(RecordBuffer buf, int recordLength, int statedLength);

    @Override
    public void writePadding(RecordBuffer dest)
    {
        assert (dest != null);

        dest.putLong(-1L);

        dest.putInt(0);
    }

    @Override
    public void write(int serial, int length, RecordBuffer reader, Variant value, FileBackedStore rsf)
            throws IOException
    {
        assert (value != null);

        int currentSize = payloadSize(value);
        int trailerSize = trailerLength(value);

        RecordBuffer buf = new RecordBuffer(currentSize + BlobFormat.HEADER_SIZE);

        CharSerializer.writeChars(buf, BlobFormat.BLOB_MAGIC);

        // Header order must match what read skips: magic, serial, length, then payload size.
        buf.putInt(serial);

        buf.putInt(length);

        buf.putInt(currentSize);

        writePayload(value, buf);

        // appendBuffer gives the blob's position; that offset and trailerLength, not the payload
        // size, go into the slot, and read later passes that int to lengthFor.
        long offset = rsf.appendBuffer(buf);

        reader.putLong(offset);

        reader.putInt(trailerSize);
    }

    abstract void writePayload(Variant value, RecordBuffer buf);
}
