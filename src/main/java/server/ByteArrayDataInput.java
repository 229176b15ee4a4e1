/*
 * Reads big-endian primitives and length-prefixed modified UTF-8 strings from a window of a byte
 * array that starts at offset and is length bytes long. A single cursor, pos, is moved forward by
 * every read. Fixed-size reads take their bytes one at a time and turn any byte past the window's
 * end into -1, then throw EOFException if a byte was missing; by then the cursor has already
 * passed the bytes that were there. readUTF decodes into a char buffer that is kept between calls
 * until skipRecord drops it.
 */
package server;

import java.io.EOFException;
import java.io.UTFDataFormatException;

public /* non-final */ class ByteArrayDataInput
extends KeylessObject
implements ExtendedDataInput
{

	private final byte[] buffer;
	private final int length;
	private final int offset;
	/**
	 * Exclusive limit, offset + length; reads stop here and never reach bytes after the window.
	 */
	private final int end;

	private int pos;

	/** This will be used as char buffer for decoding unicode strings. */
	private char[] charBuffer;

	/*
	* Constructors
	*/

	public ByteArrayDataInput(byte[] buffer)
	{
		this(buffer, 0, buffer.length);
	}

	public ByteArrayDataInput(byte[] buffer, int offset, int length)
	{
		this.buffer = buffer;
		this.offset = offset;
		this.length = length;
		this.pos = offset;
		this.end = offset + length;
	}

	/**
	 * The first call allocates exactly size chars; a later, larger request replaces the buffer
	 * with size + 128 chars, and a buffer that is already big enough is reused.
	 */
	private final char[] ensureCharCapacity(int size)
	{
		if (charBuffer == null)
		{
			charBuffer = new char[size];
		}
		else
		{
			if (charBuffer.length < size)
			{
				charBuffer = new char[size + 128];
			}
		}
		return charBuffer;
	}

	public int read(byte[] b)
	{
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len)
	{
		// Copies no more than what is left before end, so at the end of the window it returns 0
		// rather than -1; readFully treats that 0 as end of input.
		int count = Math.min(len, end - pos);
		System.arraycopy(buffer, pos, b, off, count);
		pos += count;
		return count;
	}

	public boolean readBoolean()
	throws EOFException
	{
		// Masking with 0xff gives 0..255, so only the missing-byte marker -1 can be negative.
		int b = pos < end ? buffer[pos++] & 0xff : -1;
		if (b < 0)
		{
			throw new EOFException();
		}
		return b == 0 ? false : true;
	}

	public byte readByte()
	throws EOFException
	{
		int b = pos < end ? buffer[pos++] & 0xff : -1;
		if (b < 0)
		{
			throw new EOFException();
		}
		return (byte) b;
	}

	public char readChar()
	throws EOFException
	{
		int b1 = pos < end ? buffer[pos++] & 0xff : -1;
		int b2 = pos < end ? buffer[pos++] & 0xff : -1;
		// The OR of the bytes is negative only when at least one of them was the -1 marker.
		if ((b1 | b2) < 0)
		{
			throw new EOFException();
		}
		// Big-endian: the bytes 0x12 0x34 give the char 0x1234.
		return (char) ((b1 << 8) | (b2 << 0));
	}

	public double readDouble()
	throws EOFException
	{
		return Double.longBitsToDouble(readLong());
	}

	public float readFloat()
	throws EOFException
	{
		return Float.intBitsToFloat(readInt());
	}

	public void readFully(byte[] b)
	throws EOFException
	{
		readFully(b, 0, b.length);
	}

	public void readFully(byte[] b, int off, int len)
	throws EOFException
	{
		// A negative length is rejected before anything is read.
		if (len < 0)
		{
			throw new IndexOutOfBoundsException();
		}
		int n = 0;
		while (n < len)
		{
			int count = read(b, off + n, len - n);
			// A count of 0 means the window is used up before len bytes arrived.
			if (count <= 0)
			{
				throw new EOFException();
			}
			n += count;
		}
	}

	public int readInt()
	throws EOFException
	{
		int b1 = pos < end ? buffer[pos++] & 0xff : -1;
		int b2 = pos < end ? buffer[pos++] & 0xff : -1;
		int b3 = pos < end ? buffer[pos++] & 0xff : -1;
		int b4 = pos < end ? buffer[pos++] & 0xff : -1;
		if ((b1 | b2 | b3 | b4) < 0)
		{
			throw new EOFException();
		}
		// For example, the bytes 00 00 01 02 give 258.
		return (b1 << 24) | (b2 << 16) | (b3 << 8) | (b4 << 0);
	}

	public String readLine()
	{
		throw new UnsupportedOperationException();
	}

	public long readLong()
	throws EOFException
	{
		// The bytes are held as long so that shifts of 32 and more keep their bits; an int shift
		// count would wrap modulo 32.
		long b1 = pos < end ? buffer[pos++] & 0xff : -1;
		long b2 = pos < end ? buffer[pos++] & 0xff : -1;
		long b3 = pos < end ? buffer[pos++] & 0xff : -1;
		long b4 = pos < end ? buffer[pos++] & 0xff : -1;
		long b5 = pos < end ? buffer[pos++] & 0xff : -1;
		long b6 = pos < end ? buffer[pos++] & 0xff : -1;
		long b7 = pos < end ? buffer[pos++] & 0xff : -1;
		long b8 = pos < end ? buffer[pos++] & 0xff : -1;
		if ((b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8) < 0)
		{
			throw new EOFException();
		}
		return (b1 << 56) | (b2 << 48) | (b3 << 40) | (b4 << 32)
				| (b5 << 24) | (b6 << 16) | (b7 << 8) | (b8 << 0);
	}

	public short readShort()
	throws EOFException
	{
		int b1 = pos < end ? buffer[pos++] & 0xff : -1;
		int b2 = pos < end ? buffer[pos++] & 0xff : -1;
		if ((b1 | b2) < 0)
		{
			throw new EOFException();
		}
		return (short) ((b1 << 8) | (b2 << 0));
	}

	public int readUnsignedByte()
	throws EOFException
	{
		int b = pos < end ? buffer[pos++] & 0xff : -1;
		if (b < 0)
		{
			throw new EOFException();
		}
		return b;
	}

	public int readUnsignedShort()
	throws EOFException
	{
		int b1 = pos < end ? buffer[pos++] & 0xff : -1;
		int b2 = pos < end ? buffer[pos++] & 0xff : -1;
		if ((b1 | b2) < 0)
		{
			throw new EOFException();
		}
		return (b1 << 8) | (b2 << 0);
	}

	public String readUTF()
	throws EOFException, UTFDataFormatException
	{
		final byte[] buffer = this.buffer;
		// The length counts encoded bytes, not chars, so it is also an upper bound on the number
		// of chars decoded.
		final int utflen = readUnsignedShort();
		// The whole string must lie inside the window before decoding starts, so the indexed reads
		// below stay in bounds.
		if (utflen > end - pos)
		{
			throw new EOFException();
		}
		// pos stays at the start of the string while decoding and moves by utflen only after the
		// whole string has decoded.
		final int offset = pos;
		final char[] charArray = ensureCharCapacity(utflen);

		int c, c2, c3;
		int byteArrayCount = 0;
		int charArrayCount = 0;

		// Fast path: bytes up to 127 are copied straight across until the first byte that starts a
		// multi-byte sequence.
		while (byteArrayCount < utflen)
		{
			c = buffer[offset + byteArrayCount] & 0xff;
			if (c > 127)
			{
				break;
			}
			byteArrayCount++;
			charArray[charArrayCount++] = (char) c;
		}

		while (byteArrayCount < utflen)
		{
			c = buffer[offset + byteArrayCount] & 0xff;
			// The high nibble picks the form: 0-7 is one byte, 12-13 is a two-byte lead
			// (110xxxxx), 14 is a three-byte lead (1110xxxx); continuation bytes (8-11) and 15 are
			// rejected here.
			switch (c >> 4)
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					byteArrayCount++;
					charArray[charArrayCount++] = (char) c;
					break;
				case 12:
				case 13:
					byteArrayCount += 2;
					if (byteArrayCount > utflen)
					{
						throw new UTFDataFormatException(
								"malformed input: partial character at end");
					}
					c2 = buffer[offset + byteArrayCount - 1];
					// The second byte must match 10xxxxxx.
					if ((c2 & 0xC0) != 0x80)
					{
						throw new UTFDataFormatException(
								"malformed input around byte "
								+ byteArrayCount);
					}
					// Example: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
					charArray[charArrayCount++] = (char) (((c & 0x1F) << 6)
					| (c2 & 0x3F));
					break;
				case 14:
					byteArrayCount += 3;
					if (byteArrayCount > utflen)
					{
						throw new UTFDataFormatException(
								"malformed input: partial character at end");
					}
					c2 = buffer[offset + byteArrayCount - 2];
					c3 = buffer[offset + byteArrayCount - 1];
					if (((c2 & 0xC0) != 0x80) || ((c3 & 0xC0) != 0x80))
					{
						throw new UTFDataFormatException(
								"malformed input around byte "
								+ (byteArrayCount - 1));
					}
					// Example: 0xE2 0x82 0xAC gives (2 << 12) | (2 << 6) | 0x2C = 0x20AC.
					charArray[charArrayCount++] = (char)
							(((c & 0x0F) << 12) | ((c2 & 0x3F) << 6) | ((c3 & 0x3F) << 0));
					break;
				default:
					throw new UTFDataFormatException(
							"malformed input around byte " + byteArrayCount);
			}
		}
		pos += utflen;
		return new String(charArray, 0, charArrayCount);
	}

	/**
	 * The next readUTF after this allocates a new char buffer.
	 */
	@Override
	public void skipRecord()
	{
		// drop the cached char buffer
		charBuffer = null;
	}

	@Override
	public int skipBytes(int count)
	{
		// The skip is clamped at end and the count actually skipped is returned; with 3 bytes
		// left, skipBytes(10) returns 3.
		int oldPos = pos;
		pos += count;
		pos = Math.min(pos, end);
		return pos - oldPos;
	}
}
