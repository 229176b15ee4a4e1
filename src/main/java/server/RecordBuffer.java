package server;

import java.nio.ByteBuffer;

/**
 * A fixed-size byte buffer for the table store. FileBackedStore reads into and writes from the
 * wrapped buffer: prepareRead/finishRead around a channel read leave the bytes read ready to
 * get; prepareWrite after the puts leaves exactly the bytes put ready to write.
 */
public class RecordBuffer
{
    public final ByteBuffer buffer;

    public RecordBuffer(final int size)
    {
        this.buffer = ByteBuffer.allocate(size);
    }

    public void prepareRead()
    {
        buffer.clear();
    }

    public void finishRead()
    {
        buffer.flip();
    }

    public void prepareWrite()
    {
        buffer.flip();
    }

    public void clear()
    {
        buffer.clear();
    }

    public void rewind()
    {
        buffer.rewind();
    }

    public int getInt()
    {
        return buffer.getInt();
    }

    public void putInt(final int value)
    {
        buffer.putInt(value);
    }

    public long getLong()
    {
        return buffer.getLong();
    }

    public void putLong(final long value)
    {
        buffer.putLong(value);
    }

    public char getChar()
    {
        return buffer.getChar();
    }

    public void putChar(final char value)
    {
        buffer.putChar(value);
    }

    public void writeByte(final byte value)
    {
        buffer.put(value);
    }

    public byte get()
    {
        return buffer.get();
    }
}
