/*
 * Interface for a receiver of ByteBuffers that can also be reset, freed and told of a StreamPhase;
 * writeBuffer may throw CharacterCodingException.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

public abstract interface ByteSink
{
    public abstract void writeBuffer(ByteBuffer buffer)
            throws CharacterCodingException;

    public abstract void reset();

    public abstract void free();

    public abstract void accept(StreamPhase phase);
}
