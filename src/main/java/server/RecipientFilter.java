package server;

class RecipientFilter implements ConnectionMatcher {
    final AbstractEvent jid;
    final EntryRegistry owner;

    RecipientFilter(EntryRegistry registry, AbstractEvent event) {
        owner = registry;
        jid = event;
    }

    /**
     * Matches sessions whose user equals the event's userJid. A null userJid throws
     * NullPointerException.
     */
    public boolean matchesJid(LoginSession session) {
        return jid.toAddress.equals(session.getUser());
    }

    @Override
    public boolean matches(ClientConnection connection) {
        return matchesJid((LoginSession) connection);
    }
}
