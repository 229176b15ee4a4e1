package server;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The decompressing side of a ZStream; the decompression itself is java.util.zip's Inflater.
 */
final class InflateState {

    private static final int RESULT_OK = 0;
    private static final int RESULT_STREAM_END = 1;
    private static final int RESULT_NEED_DICT = 2;
    private static final int RESULT_STREAM_ERROR = -2;
    private static final int RESULT_DATA_ERROR = -3;
    private static final int RESULT_BUF_ERROR = -5;

    private Inflater inflater;

    /**
     * @param w window bits, negative for a raw deflate stream without zlib header
     */
    int init(ZStream z, int w) {
        boolean nowrap = w < 0;
        int windowBits = nowrap ? -w : w;
        if (windowBits < 8 || windowBits > 15) {
            return RESULT_STREAM_ERROR;
        }
        inflater = new Inflater(nowrap);
        z.totalIn = 0;
        z.totalOut = 0;
        z.msg = null;
        return RESULT_OK;
    }

    /**
     * Inflates as much of the stream's input into its output as fits. The flush mode makes no
     * difference: all output that can be made is made.
     */
    int inflate(ZStream z, int flush) {
        if (z.nextOut == null || (z.nextIn == null && z.availIn != 0)) {
            return RESULT_STREAM_ERROR;
        }
        long inBefore = z.totalIn;
        long outBefore = z.totalOut;
        try {
            while (z.availOut > 0 && !inflater.finished()) {
                int given = z.availIn;
                if (given > 0) {
                    inflater.setInput(z.nextIn, z.nextInIndex, given);
                }
                int n = inflater.inflate(z.nextOut, z.nextOutIndex, z.availOut);
                int used = given > 0 ? given - inflater.getRemaining() : 0;
                z.nextInIndex += used;
                z.availIn -= used;
                z.totalIn += used;
                z.nextOutIndex += n;
                z.availOut -= n;
                z.totalOut += n;
                if (inflater.needsDictionary()) {
                    return RESULT_NEED_DICT;
                }
                if (n == 0 && used == 0) {
                    break;
                }
            }
        } catch (DataFormatException e) {
            z.msg = e.getMessage();
            return RESULT_DATA_ERROR;
        }
        if (inflater.finished()) {
            return RESULT_STREAM_END;
        }
        return (z.totalIn != inBefore || z.totalOut != outBefore) ? RESULT_OK : RESULT_BUF_ERROR;
    }

    int reset(ZStream z) {
        inflater.reset();
        z.totalIn = 0;
        z.totalOut = 0;
        z.msg = null;
        return RESULT_OK;
    }

    int setDictionary(ZStream z, byte[] dictionary, int dictLength) {
        if (dictionary == null) {
            return RESULT_STREAM_ERROR;
        }
        inflater.setDictionary(dictionary, 0, dictLength);
        return RESULT_OK;
    }

    int end(ZStream z) {
        inflater.end();
        return RESULT_OK;
    }
}
