/*
 * A static stack of 1024 preallocated rectangles. acquire hands out the next slot, and release
 * must return slots in reverse order, as its assertions check. clean refills the pool with new
 * empty rectangles and resets the position. More than 1024 outstanding throws
 * ArrayIndexOutOfBoundsException.
 */
package server;

public final class EventPool
{
    public static void clean()
    {
        pool = new MutableRectangle[1024];

        for (int i = 0; i < pool.length; ++i) {
            pool[i] = MutableRectangle.empty();
        }
        pos = 0;
    }

    public static MutableRectangle acquire()
    {
        return pool[pos++];
    }

    public static MutableRectangle acquire(int x, int y, int w, int h)
    {
        MutableRectangle rl = pool[pos++];
        rl.set(x, y, w, h);
        return rl;
    }

    public static void release(MutableRectangle p)
    {
        --pos;
        assert pos >= 0;
        assert p == pool[pos];
    }

    private static MutableRectangle[] pool = new MutableRectangle[1024];
    private static int pos;

    static {
        clean();
    }
}
