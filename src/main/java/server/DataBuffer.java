/*
 * Thin wrapper over a fixed-capacity heap ByteBuffer that forwards relative gets and puts. After
 * writing, callers flip before reading, and they clear before writing again; initialize and
 * clearBuffer do the same as clear.
 */
package server;

import java.nio.ByteBuffer;

final class DataBuffer
{
	final ByteBuffer buffer;

	DataBuffer(int size)
	{
		// The assert runs only with assertions enabled; otherwise a negative size fails inside
		// ByteBuffer.allocate.
		assert (size > -1);
		this.buffer = ByteBuffer.allocate(size);
	}

    public void flip() {

        this.buffer.flip();
    }

    public void clear() {
        this.buffer.clear();
    }


    public byte get() {

        return buffer.get();
    }

    public char getChar() {

        return buffer.getChar();
    }

    public float getFloat() {

        return buffer.getFloat();
    }

    public int getInt() {

        return buffer.getInt();
    }

    public long getLong() {

        return buffer.getLong();
    }

    public void initialize() {
        this.buffer.clear();
    }

    public void clearBuffer() {
        this.buffer.clear();
    }

    /**
     * Zero-fills from the position up to the limit, then flips; with capacity 8 and 3 bytes
     * written, 5 zeros are added and the buffer reads 8 bytes from 0.
     */
    public void zeroRemaining() {
        int remaining = this.buffer.remaining();
        for (int i=0; i<remaining ;i++){
            this.buffer.put((byte)0);
        }
        this.buffer.flip();
    }

    public void put(byte input) {
        this.buffer.put(input);
    }

    public ByteBuffer putChar(char condition) {

        return buffer.putChar(condition);
    }

    public ByteBuffer putInt(int input) {

        return buffer.putInt(input);
    }

    public ByteBuffer putLong(long input) {

        return buffer.putLong(input);
    }
}
