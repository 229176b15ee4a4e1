package server;

import java.util.Iterator;

/**
 * The users of a remote server (RemoteServerLink): one session per jid, built from the User events
 * the remote server sends. The link's saved state keeps them as a "users" element with one "user"
 * child per user.
 */
public class UserListModel extends RosterContainer {
    public UserListModel(Session ownSession, AbstractChannel channel) {
        super(ownSession, channel);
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
