/*
 * Contract for a positioned, renamable file that stores Variant items and raw ints, with queries
 * for name, size, position and closed state.
 */
package server;

import java.io.IOException;

public interface FileHandle {
	public void close() throws IOException;

	public void reset();

	public void writeInts(int... buffer) throws IOException;

	public String getName();

	public long getPosition();

	public int getSize() throws IOException;

	public int writeItems(Variant... string) throws IOException;

	public boolean isClosed();

	public void rename(String string) throws IOException;

	public int seek(long i) throws IOException;

	public Variant readItem(int length, Variant[] dst) throws IOException;
}
