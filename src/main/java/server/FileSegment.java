package server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Represents a contiguous segment of a file in a ResourceIndex.
 */
public class FileSegment {
	/**
	 * Shared by every segment; readString empties tempBuffer before each use.
	 */
	private static final char[] charTable = new char[256];
	private static final Buffer tempBuffer = BufferFactory.allocate(256);

	/** Timestamp of the previous read. */
	long lastAccess;

	/** A cache of the file data. */
	private byte[] data;

	/** Whether this segment is compressed. */
	public final boolean compressed;

	/** Length of the file segment, in bytes. */
	public final int length;

	/** Byte offset of the segment in the file. */
	public final long offset;

	/** Path of the resource. */
	public final Variant path;

	public final ResourceIndex store;

	public FileSegment(final ResourceIndex store, final Variant path,
			final long offset, final int length, final boolean compressed) {
		assert store != null;
		assert Checks.isResolved(path);
		// A segment never starts at offset zero and is never empty.
		assert offset > 0;
		assert length > 0;

		this.store = store;
		this.path = path;
		this.compressed = compressed;
		this.offset = offset;
		this.length = length;
		lastAccess = 0;
	}

	void clearData() {
		// The next read goes back to the file.
		data = null;
	}

	protected long currentTime() {
		return AppState.uptime();
	}

	public byte[] getByteArray() {
		return readBytes();
	}

	/**
	 * Returns the byte array wrapped in a Buffer for stream-style read access.
	 * 
	 * @return an input buffer
	 */
	public ExtendedDataInput toBuffer() {
		return new ByteArrayDataInput(getByteArray());
	}

	/**
	 * Returns an input stream over the resource data.
	 */
	public InputStream getInputStream() {
		return new ByteArrayInputStream(readBytes());
	}

	private RandomAccessFile openFile() {
		return store.project.getReader();
	}

	/**
	 * Reads the resource chunk as text and returns its data. If an error
	 * occurs, returns the null Variant.
	 */
	public Variant readString() {
		final Buffer buf = tempBuffer;
		buf.setLength(0);
		try {
			FileUtils.readStreamChars(new ByteArrayInputStream(getByteArray()),
					buf, charTable);
			return Variant.fromString(buf.toText());
		} catch (IOException e) {
			Log.logException(e);
			return Variant.NULL;
		}
	}

	protected byte[] readBytes() {
		// The access time is recorded on every call. With the store enabled, the segment registers
		// with CallHistory and returns its cached bytes if present.
		lastAccess = currentTime();
		if (store.isEnabled()) {
			registerCache();
			if (data != null) {
				return data;
			}
		}

		final byte[] array = new byte[length];
		try {
			// Errors are only logged, so the array is still returned even if the read failed, but
			// it is cached only when the store is enabled and the read succeeded.
			final RandomAccessFile raf = openFile();
			raf.seek(offset);
			raf.readFully(array);
		} catch (final IOException e) {
			Log.logException(e);
			return array;
		}
		if (store.isEnabled()) {
			cache(array);
		}
		return array;
	}

	void cache(final byte[] bytes) {
		assert bytes != null;
		data = bytes;
	}

	protected void registerCache() {
		CallHistory.INSTANCE.addIfAbsent(this);
	}
}
