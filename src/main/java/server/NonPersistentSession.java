/*
 * SslConnection that passes null as its middle constructor argument and always reports itself as
 * not persistent.
 */
package server;

public class NonPersistentSession extends SslConnection
{
    public NonPersistentSession(NioSslServer server, ByteStreamDecoder listener)
    {
        super(server, null, listener);
    }

    @Override
    public boolean isPersistent()
    {
        return false;
    }
}
