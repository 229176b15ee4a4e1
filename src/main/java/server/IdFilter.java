/*
 * Matches a client connection when its session's user equals the stored Jid; matches casts the
 * connection to LoginSession, so other connection types throw ClassCastException.
 */
package server;

class IdFilter implements ConnectionMatcher {
    final Jid id;
    final EntryRegistry owner;


    IdFilter(EntryRegistry registry, Jid jid) {
        owner = registry;
        id = jid;
    }

    public boolean matchesId(LoginSession session) {
        return id.equals(session.getUser());
    }

    @Override
    public boolean matches(ClientConnection connection) {
        return matchesId((LoginSession) connection);
    }
}
