package server;

import java.nio.ByteBuffer;

/**
 * The connection side an SslHandler works on: it reads the bytes from the network, takes the
 * decrypted (and decompressed) data, hands out the packets to encrypt and writes the encrypted
 * packets.
 */
interface SslChannel extends FrameConsumer {

    /**
     * The next bytes read from the network, or null when none are waiting; the handler releases
     * the buffer to the pool.
     */
    ByteBuffer read();

    /**
     * The next packet of application data to encrypt, or null when none is waiting.
     */
    PacketBuffer nextPacket();

    /**
     * Writes an encrypted packet to the network.
     */
    void write(PacketBuffer packet);

    void onHandshakeComplete();

    /**
     * True while the data inside TLS is zlib-compressed.
     */
    boolean isCompressed();
}
