package server;

/**
 * Nothing is pooled: every allocate makes a new Buffer, and release recycles non-null buffers
 * only.
 */
public final class BufferFactory
{
    private BufferFactory() {
    }

    public static Buffer allocate(final int size)
    {
        return new Buffer(size);
    }

    public static void release(Buffer buffer)
    {
        if(buffer != null) {
            buffer.recycle();
        }
    }

    public static Buffer allocateDefault()
    {
        return new Buffer();
    }

    public static Buffer allocateFromString(final String v)
    {
        return new Buffer(v);
    }
}
