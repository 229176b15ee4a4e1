package server;

/**
 * The sessions of one server's users, keyed by jid: a session is created for a user the first time
 * the user is stored or sends something.
 */
public class AgentContainer extends RosterContainer {
    public AgentContainer(Session ownSession, AbstractChannel channel) {
        super(ownSession, channel);
    }

    /**
     * Every user session refreshes what it shows of the given server (HudClientSession.sendPacket).
     */
    public void propagateState(ServerName server) {
        for (Object session : getItems()) {
            ((HudClientSession) session).sendPacket(server);
        }
    }

    @Override
    protected ChatSession createItem(Jid id) {
        return new HudClientSession(this, id);
    }
}
