package server;

class ServerNameFilter implements ConnectionMatcher {
    final ServerName channel;
    final EntryRegistry owner;

    ServerNameFilter(final EntryRegistry registry,
            final ServerName serverName){
        this.owner = registry;
        this.channel = serverName;
    }

    /**
     * Matches connections whose account is on the stored server name. The connection must be a
     * TimeoutConnection.
     */
    public boolean matches(final TimeoutConnection connection){
        try
        {
            return (connection.getServerName().equals(this.channel));
        }
        // on any failure log it and treat the connection as matching
        catch (final Throwable t)
        {
            Log.logSevere("NICE Workaround:" + connection.describeUser());
            // Matching on failure keeps the connection in the result instead of dropping it.
            return true;
        }
    }

    @Override
    public boolean matches(final ClientConnection connection){
        return matches((TimeoutConnection) connection);
    }
}
