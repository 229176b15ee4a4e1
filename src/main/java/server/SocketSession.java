/*
 * Persistent socket connection tied to a selector key. The constructor takes the SocketChannel
 * from the key and attaches this session to the key, so selector events lead back to it.
 * initialize must run before any data is handled. It installs the protocol handler from a
 * Resolver, and closes the session if the resolver fails or returns null.
 */
package server;

import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class SocketSession extends NioSocketConnection
{
    /**
     * @param key a SelectionKey value.
     */
    public SocketSession(NioServer server, HostEndpoint endpoint, SelectionKey key)
    {
        super(server, endpoint, null);

        this.selectionKey = key;
        this.channel = (SocketChannel) key.channel();
        // Attaching makes key.attachment() return this session when the key is selected.
        this.selectionKey.attach(this);
    }

    @Override
    public void describeTo(XmlElement tag)
    {
        tag.addAttribute("remoteAddress", channel.socket().getRemoteSocketAddress().toString());
        super.describeTo(tag);
    }

    @Override
    public boolean isPersistent()
    {
        return true;
    }

    @Override
    public HostEndpoint getRemoteEndpoint()
    {
        // Builds a new endpoint on each call, from the socket's address and the inherited port
        // field.
        return new HostEndpoint(channel.socket().getInetAddress(), port);
    }

    @Override
    public void assertUnreachable()
    {
        assert false;
    }

    void initialize(Resolver resolver)
    {
        try
        {
            handler = resolver.resolve(this);

            // A null handler is turned into an exception, so it takes the same close-and-log path
            // as a failure in the resolver.
            if (handler == null)
                throw new Exception();
        }
        catch (Throwable t)
        {
            // The session is closed before the error is logged. If logging throws, the connection
            // is already shut.
            close();
            Log.logException(t);
        }
    }
}
