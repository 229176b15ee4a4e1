/*
 * Writes text line by line with tab indentation set by a nesting level, into an internal string
 * buffer, a stream or a given writer. The level is applied only on the first write of a line, so
 * raising or lowering it mid-line affects the next line.
 */
package server;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;

public class IndentedWriter {

	private int level;
	private final PrintWriter writer;
	private StringWriter buffer;
	/**
	 * True until something is printed on the current line; each println sets it back.
	 */
	private boolean atLineStart;

	public IndentedWriter() {
		buffer = new StringWriter();
		writer = new PrintWriter(buffer, true);
		atLineStart = true;
	}

	public IndentedWriter(final PrintStream out) {
		writer = new PrintWriter(out, true);
		atLineStart = true;
	}

	public IndentedWriter(final PrintWriter writer2) {
		this.writer = writer2;
		atLineStart = true;
	}

	public void decreaseIndent() {
		--level;
	}

	/**
	 * The leading tab comes on top of the line's indentation, and the pair stays on the current
	 * line.
	 */
	public final void printField(final String string, final Object repr) {
		print("\t");
		print(string);
		print("=");
		print(repr == null ? "null" : String.valueOf(repr));
	}

	public void flush() {
		if (writer != null) {
			writer.flush();
		}
	}

	public void increaseIndent() {
		++level;
	}

	public void print(final String string) {
		indentIfNeeded();
		writer.print(string);
		atLineStart = false;
	}

	@SuppressWarnings("unchecked")
	public void printCollection(final String pfxStr, final Collection devices) {
		print(pfxStr);
		boolean anyWritten = false;
		for (final ChannelKey key : (Collection<ChannelKey>) devices) {
			if (anyWritten) {
				print(",");
			}
			print(key.getChannelName());
			anyWritten = true;
		}
		println();
	}

	private void indentIfNeeded() {
		if (!atLineStart) {
			return;
		}
		for (int i = 0; i < level; i++) {
			writer.print('\t');
		}
	}

	public void println() {
		indentIfNeeded();
		writer.println();
		atLineStart = true;
	}

	public void println(final String line) {
		indentIfNeeded();
		writer.println(line);
		atLineStart = true;
	}

	public void printPair(final String name, final Object value) {
		print(name);
		print("=");
		print(value == null ? "null" : value.toString());
		print(";  ");
	}

	@Override
	public String toString() {
		return buffer.toString();
	}
}
