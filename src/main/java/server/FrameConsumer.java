package server;

import java.nio.ByteBuffer;

/**
 * Takes the frames a FrameDecoder produces. The buffer is only valid during the call.
 */
public interface FrameConsumer {

    void write(ByteBuffer frame);
}
