package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The account of one HUD user: the settings of each client connection the user has open (added
 * on login, removed on logout) and the user's contact roster, built on first use. Events for the
 * user go out through the user's session to all of them.
 */
public class ServerConnectionHolder extends SceneNode {
    private final HudClientSession userSession;
    private final List connections = new ArrayList();
    private ContactRoster roster;

    protected ServerConnectionHolder(Session session, HudClientSession userSession) {
        super(session);
        this.userSession = userSession;
    }

    public synchronized void add(HudSettings connection) {
        if (!connections.contains(connection)) {
            connections.add(connection);
        }
    }

    /**
     * The user's last connection gone, the user is offline. Only the user's established connection
     * tells its end (LoginSession.stop): one that another login replaced, or that ended before its
     * login was complete, tells none, so with this one none is left.
     */
    public synchronized void remove(HudSettings connection) {
        connections.clear();
        // along the route of the user's own presence, so the queues that list the user see it too
        ModelService.instance.core.getLocalServer().fireEvent(new PresencePacket(getRoot(), Presence.offline, null, 0));
    }

    public synchronized List getConnections() {
        return new ArrayList(connections);
    }

    public synchronized boolean isConnected() {
        return !connections.isEmpty();
    }

    @Override
    public Jid getRoot() {
        return (Jid) userSession.getPayload();
    }

    public HudClientSession getUserSession() {
        return userSession;
    }

    /**
     * The session of the server the user is on.
     */
    public Session getServer() {
        return getOwner();
    }

    /**
     * The user's roster, loaded on first use.
     */
    public synchronized ContactRoster getHandler() {
        if (roster == null) {
            roster = new ContactRoster(this);
            // visited with the account, so each login's sync holds the roster (ContactRoster.onVisit)
            addChild(roster);
        }
        return roster;
    }

    public ContactRoster getRoster() {
        return getHandler();
    }

    /**
     * The roster is what a finished synchronization flushes to the client.
     */
    public ContactRoster getSyncState() {
        return getHandler();
    }

    /**
     * Sends the event to every connection of the user.
     */
    public void broadcast(AbstractEvent event) {
        userSession.dispatch(event);
    }

    /**
     * Applies the presences of a server's users, as its presence roster lists them, to this user's
     * roster.
     */
    public void register(PresenceRoster presences) {
        ContactRoster handler = getHandler();
        for (Iterator it = presences.presenceMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Presence presence = (Presence) entry.getKey();
            for (Iterator jids = ((List) entry.getValue()).iterator(); jids.hasNext();) {
                handler.setPresence((Jid) jids.next(), presence, null, 0);
            }
        }
    }
}
