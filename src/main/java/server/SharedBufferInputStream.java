package server;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream that reads through a buffer handed in by the caller instead of one of its
 * own, so one buffer can serve every stream of its owner in turn.
 */
class SharedBufferInputStream extends BufferedInputStream {

    SharedBufferInputStream(InputStream in, byte[] buffer) {
        super(in, 1);
        buf = buffer;
    }
}
