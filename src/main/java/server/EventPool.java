package server;

/**
 * Stack of 1024 reusable rectangles. Releases must come in reverse order of acquisition, and more
 * than 1024 outstanding acquisitions overrun the array.
 */
public final class EventPool
{
    public static void clean()
    {
        // Replaces every entry and resets pos, so rectangles acquired earlier no longer belong to
        // the pool.
        pool = new Rectangle2[1024];

        for (int i = 0; i < pool.length; ++i) {
            pool[i] = Rectangle2.empty();
        }
        pos = 0;
    }

    public static Rectangle2 acquire()
    {
        return pool[pos++];
    }

    public static Rectangle2 acquire(int x, int y, int w, int h)
    {
        Rectangle2 rl = pool[pos++];
        rl.set(x, y, w, h);
        return rl;
    }

    public static void release(Rectangle2 p)
    {
        --pos;
        assert pos >= 0;
        assert p == pool[pos];
    }

    private static Rectangle2[] pool = new Rectangle2[1024];
    private static int pos;

    static {
        clean();
    }
}
