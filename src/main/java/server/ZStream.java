/*
 * State of a zlib-style stream: callers fill the input window (nextIn, nextInIndex, availIn) and
 * output window (nextOut, nextOutIndex, availOut), then call inflate or deflate. These delegate to
 * the InflateState or DeflateState created by the matching init method. Any such call made before
 * init or after the matching End returns the stream-error code. flushPending and readBuf move
 * bytes between the deflater's buffer and the caller's windows and keep totals and checksum
 * current.
 */
package server;

public final class ZStream {

    /**
     * Fifteen bits is zlib's default 32 KB history window.
     */
    private static final int WINDOW_BITS = 15;
    private static final int DEFAULT_WINDOW_BITS = WINDOW_BITS;

    /**
     * Flush modes use the same numeric values as zlib's.
     */
    private static final int FLUSH_NONE = 0;
    private static final int FLUSH_PARTIAL = 1;
    private static final int FLUSH_SYNC = 2;
    private static final int FLUSH_FULL = 3;
    private static final int FLUSH_FINISH = 4;

    private static final int MAX_LEVEL = 9;

    /**
     * Status codes match zlib's values.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_STREAM_END = 1;
    private static final int RESULT_NEED_DICT = 2;
    private static final int RESULT_ERRNO = -1;
    private static final int RESULT_STREAM_ERROR = -2;
    private static final int RESULT_DATA_ERROR = -3;
    private static final int RESULT_MEM_ERROR = -4;
    private static final int RESULT_BUF_ERROR = -5;
    private static final int RESULT_VERSION_ERROR = -6;

    public byte[] nextIn;
    public int nextInIndex;
    public int availIn; // number of bytes in input buffer

    public long totalIn;

    public byte[] nextOut;
    public int nextOutIndex;
    public int availOut; // remaining free space at next_out

    public long totalOut;

    public String msg;

    DeflateState dstate;
    InflateState istate;

    int dataType;

    public long adler;
    Adler32Checksum adler32 = new Adler32Checksum();

    public int inflateInit() {
        return inflateInit(DEFAULT_WINDOW_BITS);
    }

    public int inflateInit(boolean nowrap) {
        return inflateInit(DEFAULT_WINDOW_BITS, nowrap);
    }

    public int inflateInit(int w) {
        return inflateInit(w, false);
    }

    /**
     * A negated window size makes the inflater expect raw deflate data without the zlib header and
     * trailer, as in zlib; nowrap with 15 passes -15.
     */
    public int inflateInit(int w, boolean nowrap) {
        istate = new InflateState();
        return istate.init(this, nowrap ? -w : w);
    }

    public int inflate(int f) {
        if (istate == null) {
            return RESULT_STREAM_ERROR;
        }
        return istate.inflate(this, f);
    }

    /**
     * Clearing istate makes later inflate calls return the stream-error code until inflateInit
     * runs again.
     */
    public int inflateEnd() {
        if (istate == null) {
            return RESULT_STREAM_ERROR;
        }
        int ret = istate.end(this);
        istate = null;
        return ret;
    }

    public int inflateReset() {
        if (istate == null) {
            return RESULT_STREAM_ERROR;
        }
        return istate.reset(this);
    }

    public int setInflateDictionary(byte[] dictionary, int dictLength) {
        if (istate == null) {
            return RESULT_STREAM_ERROR;
        }
        return istate.setDictionary(this, dictionary, dictLength);
    }

    public int deflateInit(int level) {
        return deflateInit(level, WINDOW_BITS);
    }

    public int deflateInit(int level, boolean nowrap) {
        return deflateInit(level, WINDOW_BITS, nowrap);
    }

    public int deflateInit(int level, int bits) {
        return deflateInit(level, bits, false);
    }

    public int deflateInit(int level, int bits, boolean nowrap) {
        dstate = new DeflateState();
        return dstate.init(this, level, nowrap ? -bits : bits);
    }

    public int deflate(int flush) {
        if (dstate == null) {
            return RESULT_STREAM_ERROR;
        }
        return dstate.deflate(this, flush);
    }

    public int deflateEnd() {
        if (dstate == null) {
            return RESULT_STREAM_ERROR;
        }
        int ret = dstate.end();
        dstate = null;
        return ret;
    }

    public int deflateParams(int level, int strategy) {
        if (dstate == null) {
            return RESULT_STREAM_ERROR;
        }
        return dstate.params(this, level, strategy);
    }

    public int setDeflateDictionary(byte[] dictionary, int dictLength) {
        if (dstate == null) {
            return RESULT_STREAM_ERROR;
        }
        return dstate.setDictionary(this, dictionary, dictLength);
    }

    /**
     * Copies min(pending, availOut) bytes of compressed output from pendingBuf at pendingOut.
     * Example: pending 100 and availOut 40 copy 40 bytes, leaving pending 60, pendingOut 40 and
     * availOut 0, so the next call returns early until the caller frees output room.
     */
    void flushPending() {
        int len = dstate.pending;

        if (len > availOut)
            len = availOut;
        if (len == 0)
            return;

        // This check only prints the sizes to standard output; the copy below runs either way.
        if (dstate.pendingBuf.length <= dstate.pendingOut
            || nextOut.length <= nextOutIndex
            || dstate.pendingBuf.length < (dstate.pendingOut + len)
            || nextOut.length < (nextOutIndex + len)) {
            System.out.println(dstate.pendingBuf.length + ", " + dstate.pendingOut + ", "
                               + nextOut.length + ", " + nextOutIndex + ", " + len);
            System.out.println("avail_out=" + availOut);
        }

        System.arraycopy(dstate.pendingBuf,
                         dstate.pendingOut,
                         nextOut,
                         nextOutIndex,
                         len);

        nextOutIndex += len;
        dstate.pendingOut += len;
        totalOut += len;
        availOut -= len;
        dstate.pending -= len;
        // Once all pending bytes are out, pendingOut returns to the start so the buffer refills
        // from its beginning.
        if (dstate.pending == 0) {
            dstate.pendingOut = 0;
        }
    }

    // Copies up to size bytes of pending input into buf, updating the
    // checksum (when dstate.wrap is 0) and the input counters.
    int readBuf(byte[] buf, int start, int size) {
        // Returns the byte count copied. Example: availIn 10 and size 4 copy 4 bytes, leaving
        // availIn 6 and nextInIndex advanced by 4; with no input it returns 0. Reading dstate.wrap
        // requires deflateInit first.
        int len = availIn;

        if (len > size)
            len = size;
        if (len == 0)
            return 0;

        availIn -= len;

        if (dstate.wrap == 0) {
            adler = adler32.update(adler, nextIn, nextInIndex, len);
        }
        System.arraycopy(nextIn, nextInIndex, buf, start, len);
        nextInIndex += len;
        totalIn += len;
        return len;
    }

    /**
     * Drops the caller's buffers, the message and the checksum helper; the inflate and deflate
     * states are not ended.
     */
    public void free() {
        nextIn = null;
        nextOut = null;
        msg = null;
        adler32 = null;
    }

}
