package server;

import java.util.zip.Deflater;

/**
 * The compressing side of a ZStream. The compression itself is java.util.zip's Deflater; this
 * state moves the stream's input into it and its output through the pending buffer that
 * ZStream.flushPending copies to the stream's output.
 */
final class DeflateState {

    private static final int FLUSH_NONE = 0;
    private static final int FLUSH_PARTIAL = 1;
    private static final int FLUSH_SYNC = 2;
    private static final int FLUSH_FULL = 3;
    private static final int FLUSH_FINISH = 4;

    private static final int RESULT_OK = 0;
    private static final int RESULT_STREAM_END = 1;
    private static final int RESULT_STREAM_ERROR = -2;
    private static final int RESULT_BUF_ERROR = -5;

    private static final int DEFAULT_LEVEL = -1;
    private static final int BUFFER_SIZE = 16384;

    /** Compressed bytes in pendingBuf not yet copied out, and where they start. */
    int pending;
    int pendingOut;
    byte[] pendingBuf;
    /** 0 while the zlib header and checksum are written (readBuf then keeps the stream's adler). */
    int wrap;

    private Deflater deflater;
    private final byte[] input = new byte[BUFFER_SIZE];

    /**
     * @param bits window bits, negative for a raw deflate stream without zlib header
     */
    int init(ZStream z, int level, int bits) {
        boolean nowrap = bits < 0;
        int windowBits = nowrap ? -bits : bits;
        if (level == DEFAULT_LEVEL) {
            level = Deflater.DEFAULT_COMPRESSION;
        } else if (level < 0 || level > 9) {
            return RESULT_STREAM_ERROR;
        }
        if (windowBits < 8 || windowBits > 15) {
            return RESULT_STREAM_ERROR;
        }
        deflater = new Deflater(level, nowrap);
        wrap = nowrap ? 1 : 0;
        pendingBuf = new byte[BUFFER_SIZE];
        pending = 0;
        pendingOut = 0;
        z.totalIn = 0;
        z.totalOut = 0;
        z.msg = null;
        z.adler = 1;
        return RESULT_OK;
    }

    int deflate(ZStream z, int flush) {
        if (flush < FLUSH_NONE || flush > FLUSH_FINISH || z.nextOut == null
                || (z.nextIn == null && z.availIn != 0)) {
            return RESULT_STREAM_ERROR;
        }
        if (z.availOut == 0) {
            return RESULT_BUF_ERROR;
        }
        int mode = flush == FLUSH_FULL ? Deflater.FULL_FLUSH
                : (flush == FLUSH_SYNC || flush == FLUSH_PARTIAL) ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH;
        long inBefore = z.totalIn;
        long outBefore = z.totalOut;
        while (true) {
            z.flushPending();
            if (pending != 0) {
                // The caller's output is full; the rest waits for the next call.
                return RESULT_OK;
            }
            if (deflater.finished()) {
                return RESULT_STREAM_END;
            }
            if (deflater.needsInput()) {
                if (z.availIn > 0) {
                    int n = z.readBuf(input, 0, input.length);
                    deflater.setInput(input, 0, n);
                } else if (flush == FLUSH_FINISH) {
                    deflater.finish();
                }
            }
            pending = deflater.deflate(pendingBuf, 0, pendingBuf.length, mode);
            pendingOut = 0;
            if (pending < pendingBuf.length && deflater.needsInput() && z.availIn == 0
                    && flush != FLUSH_FINISH) {
                z.flushPending();
                return (z.totalIn != inBefore || z.totalOut != outBefore) ? RESULT_OK : RESULT_BUF_ERROR;
            }
        }
    }

    int params(ZStream z, int level, int strategy) {
        if (level == DEFAULT_LEVEL) {
            level = Deflater.DEFAULT_COMPRESSION;
        } else if (level < 0 || level > 9) {
            return RESULT_STREAM_ERROR;
        }
        if (strategy < Deflater.DEFAULT_STRATEGY || strategy > Deflater.HUFFMAN_ONLY) {
            return RESULT_STREAM_ERROR;
        }
        deflater.setLevel(level);
        deflater.setStrategy(strategy);
        return RESULT_OK;
    }

    int setDictionary(ZStream z, byte[] dictionary, int dictLength) {
        if (dictionary == null) {
            return RESULT_STREAM_ERROR;
        }
        deflater.setDictionary(dictionary, 0, dictLength);
        if (wrap == 0) {
            z.adler = z.adler32.update(1, dictionary, 0, dictLength);
        }
        return RESULT_OK;
    }

    int end() {
        deflater.end();
        pendingBuf = null;
        return RESULT_OK;
    }
}
