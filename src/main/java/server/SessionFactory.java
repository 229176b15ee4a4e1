/*
 * Creates a ServerAgentSession for each new connection and reports itself as inactive.
 */
package server;

public class SessionFactory extends AbstractDefaultsProvider {

    @Override
    protected ServerAgentSession newSession(
            final JobCallback connection, final Object key) {
        final ServerAgentSession s = new ServerAgentSession(
                ConnectionRegistry.getInstance(), connection,
                this);
        // key must be an S2sServerConnection, or the cast throws. It becomes the session's server
        // agent after construction.
        s.setServerAgent((S2sServerConnection) key);
        return s;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
