package server;

/**
 * SSL connection that always reports itself read-only and passes null as the third constructor
 * argument.
 */
public class ReadOnlyChannel extends SslConnection {
    public ReadOnlyChannel(NioSslServer server, JobCallback callback) {
        super(server, callback, null);
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }
}
