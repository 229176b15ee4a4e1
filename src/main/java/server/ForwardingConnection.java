/*
 * Acts as the first decoder on a new connection. It reads the first buffer, picks the decoder for
 * the protocol from the leading bytes, installs that decoder as the channel's listener and passes
 * it the same buffer. Lifecycle callbacks are not expected on this decoder.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.Iterator;

public class ForwardingConnection implements ByteStreamDecoder
{
    private final JobCallback channel;
    /**
     * Computed once from WrappingCodec's assertion status, not from this class's.
     */
    private static final boolean assertionsOff = !WrappingCodec.class.desiredAssertionStatus();
    final WrappingCodec detector;

    /**
     * Forwards a channel to a protocol handler.
     * 
     * @param detector a WrappingCodec instance.
     * @param initialConnection an initial connection.
     */
    public ForwardingConnection(WrappingCodec detector, JobCallback initialConnection)
    {
        this.detector = detector;
        this.channel = initialConnection;
    }

    @Override
    public void onStop()
    {
        // Reaching onStop throws when assertions are enabled. Otherwise it does nothing.
        if (!assertionsOff)
        {
            throw new AssertionError();
        }
    }

    @Override
    public void onStart()
    {
        // Same as onStop: throws only when assertions are enabled for WrappingCodec.
        if (!assertionsOff)
        {
            throw new AssertionError();
        }
    }

    @Override
    public boolean isActive()
    {
        // Reports the detector's delegate's state, not any state of this object.
        return this.detector.delegate.isActive();
    }

    /**
     * buf.get(0) is an absolute read. It leaves the buffer position unchanged, so the chosen
     * decoder sees the first byte again. It needs at least one byte before the limit.
     */
    @Override
    public void decode(ByteBuffer buf) throws CharacterCodingException
    {
        // a leading '<' means an XML stream, otherwise match the registered byte prefixes
        if (buf.get(0) == '<')
        {
            this.detector.delegate.onStart();

            ByteStreamDecoder resolved = this.detector.delegate.resolve(this.channel);

            // The listener is swapped before decoding, so later reads on the channel go straight
            // to the resolved decoder instead of coming back here.
            this.channel.setListener(resolved);
            resolved.decode(buf);
        }
        else
        {
            // Each entry pairs a byte-array prefix (key) with a Resolver (value). The first prefix
            // that matches in iteration order wins, and the loop returns at once.
            for (Iterator itr = WrappingCodec.registered.iterator(); itr.hasNext();)
            {
                KeyValuePair cisDetector = (KeyValuePair) itr.next();

                if (ArrayUtils.startsWithBytes(buf, (byte[]) cisDetector.key))
                {
                    ((Resolver) cisDetector.value).onStart();

                    ByteStreamDecoder p = ((Resolver) cisDetector.value).resolve(this.channel);

                    this.channel.setListener(p);
                    p.decode(buf);

                    return;
                }
            }

            // No prefix matched, so the connection is dropped without decoding anything.
            this.channel.disconnect();
        }
    }

    /**
     * flush and close do nothing, because this object holds no buffered output or resources.
     */
    @Override
    public void flush()
    {}

    @Override
    public void close()
    {}
}
