package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The users of a remote server (RemoteServerLink): one session per jid, built from the User events
 * the remote server sends. The link's saved state keeps them as a "users" element with one "user"
 * child per user.
 */
public class UserListModel extends RosterContainer {
    /** The last presence of each sender whose User has not come yet. */
    private final Map pending = new HashMap();

    public UserListModel(Session ownSession, AbstractChannel channel) {
        super(ownSession, channel);
        channel.register(ServerRegistry.TYPE_PresenceRoster, new PresenceRosterListener(this));
    }

    /**
     * The presence of the remote server's users as its sync lists them, so that users who were
     * online before the link came up show so. The roster never lists the offline users
     * (PresenceRoster.writePresence), so a user it leaves out is offline.
     */
    public boolean applyPresence(PresenceRoster roster) {
        Set listed = new HashSet();
        for (Iterator it = roster.presenceMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            for (Iterator jids = ((List) entry.getValue()).iterator(); jids.hasNext();) {
                ChatSession session = getItem((Jid) jids.next());
                if (session != null) {
                    session.setPresence((Presence) entry.getKey(), session.getPresenceMessage());
                    listed.add(session);
                }
            }
        }
        for (Iterator it = getItems().iterator(); it.hasNext();) {
            ChatSession session = (ChatSession) it.next();
            if (!listed.contains(session)) {
                session.setPresence(Presence.offline, session.getPresenceMessage());
            }
        }
        return true;
    }

    /**
     * A presence from a user the list does not hold yet is kept until that user's User comes
     * (addItem), so no session is built without a User.
     */
    @Override
    protected boolean handlePush(PresencePacket message) {
        if (getItem(message.fromAddress) == null) {
            pending.put(message.fromAddress, message);
            return true;
        }
        return super.handlePush(message);
    }

    @Override
    public boolean addItem(Jid key, User store) {
        boolean b = super.addItem(key, store);
        PresencePacket presence = (PresencePacket) pending.remove(key);
        if (presence != null) {
            super.handlePush(presence);
        }
        return b;
    }

    @Override
    protected ChatSession createItem(Jid id) {
        return new ServerBase(this, id);
    }

    /**
     * Reads the element saveUsers wrote; each user is stored under its jid.
     */
    public void loadUsers(XmlElement users) {
        assert "users".equals(users.name);
        ServerName server = getChannel().getRoot();
        for (Iterator it = users.getChildElements().iterator(); it.hasNext();) {
            XmlElement element = (XmlElement) it.next();
            User user = new User();
            user.readFields(server, element);
            // Elements without a jid give no key and are skipped.
            if (user.jid != null) {
                addItem(user.jid, user);
            }
        }
    }

    /**
     * Adds a "users" element to the parent with the current User of every session that has one.
     */
    public void saveUsers(XmlElement parent) {
        XmlElement users = new XmlElement(parent, "users");
        for (Iterator it = getItems().iterator(); it.hasNext();) {
            ChatSession session = (ChatSession) it.next();
            User user = (User) session.getCurrent();
            if (user != null) {
                user.writeFields(users);
            }
        }
    }
}
