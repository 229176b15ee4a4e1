package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.util.Iterator;

public class ForwardingConnection implements ConnectionListener
{
    private final JobCallback channel;
    /**
     * Records whether assertions are enabled, so the hooks below throw only when they are.
     */
    private static final boolean assertionsOff = !ProtocolDetector.class.desiredAssertionStatus();
    final ProtocolDetector detector;

    /**
     * Forwards a channel to a protocol handler.
     * 
     * @param detector a ProtocolDetector instance.
     * @param initialConnection an initial connection.
     */
    public ForwardingConnection(ProtocolDetector detector, JobCallback initialConnection)
    {
        this.detector = detector;
        this.channel = initialConnection;
    }

    @Override
    public void onOpen()
    {
        // Reaching onOpen throws when assertions are enabled. Otherwise it does nothing.
        if (!assertionsOff)
        {
            throw new AssertionError();
        }
    }

    @Override
    public void onClose()
    {
        if (!assertionsOff)
        {
            throw new AssertionError();
        }
    }

    @Override
    public boolean isConnected()
    {
        // The connected state comes from the XML resolver, whichever path the data took.
        return this.detector.resolver.isActive();
    }

    @Override
    public void receive(ByteBuffer buf) throws CharacterCodingException
    {
        // a leading '<' means an XML stream, otherwise match the registered byte prefixes
        if (buf.get(0) == '<')
        {
            // An empty buffer throws on get(0) above. The absolute get does not move the position,
            // so the full buffer is handed on.
            this.detector.resolver.start();

            ConnectionListener resolved = this.detector.resolver.resolve(this.channel);

            // The listener is swapped before the first buffer is passed on, so later reads go
            // straight to the resolved listener.
            this.channel.setListener(resolved);
            resolved.receive(buf);
        }
        else
        {
            // Prefixes are tried in iteration order, and the first match wins.
            for (Iterator itr = ProtocolDetector.handlers.iterator(); itr.hasNext();)
            {
                KeyValuePair cisDetector = (KeyValuePair) itr.next();

                if (ArrayUtils.startsWithBytes(buf, (byte[]) cisDetector.key))
                {
                    ((Resolver) cisDetector.value).start();

                    ConnectionListener p = ((Resolver) cisDetector.value).resolve(this.channel);

                    this.channel.setListener(p);
                    p.receive(buf);

                    return;
                }
            }

            // Reached only when no registered prefix matched, so the connection is dropped.
            this.channel.disconnect();
        }
    }

    @Override
    public void onReady()
    {}

    @Override
    public void onError()
    {}
}
