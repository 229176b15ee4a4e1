/*
 * Exposes a ByteBuffer as an InputStream, advancing the buffer's position as bytes are read; both
 * read methods are synchronized on the stream.
 */
package server;

import java.io.InputStream;
import java.nio.ByteBuffer;

final class ByteBufferInputStream extends InputStream {
	final ByteBuffer buffer;

	ByteBufferInputStream(final ByteBuffer buffer) {
		super();
		this.buffer = buffer;
	}

	@Override
	public synchronized int read() {
		if (!this.buffer.hasRemaining()) {
			return -1;
		}
		// Masking turns the signed byte into 0..255, so a stored byte of -1 is returned as 255 and
		// cannot be mistaken for end of stream.
		return this.buffer.get() & 0xFF;
	}

	@Override
	public synchronized int read(final byte[] bytes, final int off, final int len) {
		// end of stream is only reported when bytes were actually requested
		if (len > 0 && !this.buffer.hasRemaining()) {
			return -1;
		}
		final int length = Math.min(len, this.buffer.remaining());
		this.buffer.get(bytes, off, length);
		return length;
	}
}
