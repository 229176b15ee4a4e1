/*
 * Collects XML text in the inherited buffer and passes it to a Writer in chunks. Each append or
 * write first checks the buffer size and flushes once it holds more than 16384 characters. flush
 * hands the whole buffer to the writer and empties it. close flushes what is left and then closes
 * the writer, while free is a separate call that releases the buffer.
 */
package server;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import lombok.SneakyThrows;

public class BufferedXmlWriter extends AbstractXmlWriter implements Closeable {
    private final Writer      writer;

    public BufferedXmlWriter(final Writer writer, final CharsetEncoder encoder) {
        super(encoder, 128);

        this.writer = writer;
    }

    public BufferedXmlWriter(final Writer writer, final Charset cs) {
        this(writer, cs.newEncoder());
    }

    public BufferedXmlWriter(final OutputStream out, final Charset cs) {
        this(new OutputStreamWriter(out, cs), cs.newEncoder());
    }

    public BufferedXmlWriter(final File file, final Charset cs) throws FileNotFoundException {
        this(new FileOutputStream(file), cs);
    }

    @Override
    public void append(final char value) {
        flushIfFull();
        buffer.append(value);
    }

    @Override
    public void write(final CharSequence seq) {
        if (seq == null) {
            return;
        }

        flushIfFull();
        buffer.append(seq);
    }

    private void flushIfFull() {
        // The check runs before the append, so the buffer can pass the limit by one write: 16380
        // characters plus a 100-character write gives 16480, which the next call flushes.
        if (buffer.length() > 16384) {
            try {
                flush();
            } catch (final Exception e) {
                // flush can throw a checked IOException through @SneakyThrows; here it is wrapped
                // as an unchecked RuntimeException.
                throw new RuntimeException("can't write", e);
            }
        }
    }

    @Override
    @SneakyThrows
    public void flush() {
        writer.append(buffer);
        // Only the buffer is emptied; the wrapped writer is not flushed, so its own buffering
        // still applies until close.
        buffer.setLength(0);
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } catch (final Exception e) {
            FileUtils.closeQuietly(writer);
            throw new IOException(e.getMessage());
        } finally {
            writer.close();
        }
    }

    @Override
    public void free() {
        // close does not release the buffer, so callers invoke free separately.
        BufferFactory.release(buffer);
    }
}
