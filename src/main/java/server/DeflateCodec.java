package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib stream compression of a connection: one deflate stream for what is sent, one inflate
 * stream for what is received. Each sent packet ends with a sync flush, so the peer can inflate
 * it at once.
 */
class DeflateCodec implements FrameDecoder {

    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private final Deflater deflater = new Deflater();
    private final Inflater inflater = new Inflater();
    private int bufferSize = DEFAULT_BUFFER_SIZE;
    private ByteBuffer inflated;

    /**
     * Compresses the remaining bytes of buf into prev and returns prev, flipped for reading.
     */
    @Override
    public ByteBuffer decode(ByteBuffer buf, ByteBuffer prev) throws IOException {
        deflater.setInput(buf);
        int room = prev.remaining();
        if (deflater.deflate(prev, Deflater.SYNC_FLUSH) == room
                && deflater.deflate(ByteBuffer.allocate(16), Deflater.SYNC_FLUSH) > 0) {
            // The flush did not fit: part of the stream would be lost.
            throw new IOException("compression buffer too small");
        }
        prev.flip();
        return prev;
    }

    /**
     * Inflates the remaining bytes of buf and hands the data on to later, one buffer at a time.
     */
    @Override
    public void feed(ByteBuffer buf, FrameConsumer later) throws IOException, DataFormatException {
        if (inflated == null) {
            inflated = ByteBuffer.allocate(bufferSize);
        }
        inflater.setInput(buf);
        while (true) {
            inflated.clear();
            int n = inflater.inflate(inflated);
            if (n > 0) {
                inflated.flip();
                later.write(inflated);
            }
            if (inflater.needsDictionary()) {
                throw new DataFormatException("preset dictionary not supported");
            }
            if (n == 0) {
                break;
            }
        }
    }

    /**
     * Size of the buffer the inflated data is handed on in.
     */
    @Override
    public void setBufferSize(int stanzaReaderSize) {
        this.bufferSize = stanzaReaderSize;
        this.inflated = null;
    }

    @Override
    public void close() {
        deflater.end();
        inflater.end();
    }
}
