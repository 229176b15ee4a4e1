package server;

import java.nio.ByteBuffer;

/**
 * Masks the bytes of a voicemail download: each byte is XORed with the next byte of the session
 * id (8 bytes, big-endian, repeated). The position in the key runs on from buffer to buffer, so
 * the receiver unmasks the stream in the order it was masked.
 */
class ByteMasker {

    private final byte[] key = new byte[8];
    private int position;

    ByteMasker(long sessionId) {
        for (int i = 7; i >= 0; i--) {
            key[i] = (byte) sessionId;
            sessionId >>>= 8;
        }
    }

    /**
     * Masks the remaining bytes of the buffer in place; its position and limit stay as they are.
     */
    void xorBuffer(ByteBuffer buffer) {
        for (int i = buffer.position(), end = buffer.limit(); i < end; i++) {
            buffer.put(i, (byte) (buffer.get(i) ^ key[position]));
            position = (position + 1) & 7;
        }
    }
}
