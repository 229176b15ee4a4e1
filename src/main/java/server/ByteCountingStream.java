package server;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes every byte on to the wrapped stream and counts the bytes written.
 */
public class ByteCountingStream extends FilterOutputStream
{
    private long count;

    public ByteCountingStream(final OutputStream out)
    {
        super(out);
    }

    @Override
    public void write(final int b) throws IOException
    {
        out.write(b);
        count++;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException
    {
        out.write(b, off, len);
        count += len;
    }

    /**
     * The number of bytes written so far.
     */
    public long getCount()
    {
        return count;
    }
}
