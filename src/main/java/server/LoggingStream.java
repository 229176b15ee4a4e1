package server;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

/**
 * An output stream that sends each line written to it to the log at a fixed level. Bytes are
 * collected until a line feed (a carriage return before it is dropped) and decoded as UTF-8;
 * flush logs a pending partial line.
 */
public class LoggingStream extends OutputStream
{
    private final Level level;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream(256);

    public LoggingStream(final Level level)
    {
        this.level = level;
    }

    @Override
    public synchronized void write(final int b)
    {
        if(b == '\n')
        {
            emitLine();
        }
        else
        {
            line.write(b);
        }
    }

    @Override
    public synchronized void write(final byte[] b, final int off, final int len)
    {
        for(int i = off; i < off + len; i++)
        {
            write(b[i]);
        }
    }

    @Override
    public synchronized void flush()
    {
        if(line.size() > 0)
        {
            emitLine();
        }
    }

    private void emitLine()
    {
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        if(length > 0 && bytes[length - 1] == '\r')
        {
            length--;
        }
        line.reset();
        Log.log(level, new String(bytes, 0, length, StandardCharsets.UTF_8));
    }
}
