package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

/**
 * Decoder fed with byte buffers.
 *
 */
public interface ByteStreamDecoder extends Lifecycle2 {
    void flush();

    void close();

    void decode(ByteBuffer buffer) throws CharacterCodingException;
}
