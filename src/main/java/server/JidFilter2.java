package server;

class JidFilter2 implements Matcher3 {
    final AbstractEvent jid;
    final EntryRegistry owner;

    JidFilter2(EntryRegistry registry, AbstractEvent event) {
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
