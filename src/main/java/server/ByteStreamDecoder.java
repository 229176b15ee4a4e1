package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

/**
 * Decoder fed with byte buffers.
 *
 */
public interface ByteStreamDecoder extends ConnectionLifecycle {
    // As the listener of a network connection (Resolver.resolve, JobCallback.setListener):
    // ConnectionLifecycle.onStart/onStop = the TLS handshake starts / has finished (only TLS connections
    // report them), flush = the connection is established, close = the connection is closed,
    // decode = bytes have been read.
    void flush();

    void close();

    void decode(ByteBuffer buffer) throws CharacterCodingException;
}
