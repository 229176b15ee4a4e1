package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Maintains a set of known users, and pushes relevant change events to their
 * client sessions.
 * 
 */
public class UserManager extends StackedTask {

	/**
	 * Keyed by user jid; entries are added and removed by onConfigUpdate.
	 */
	private final HashMap users = new HashMap();
	private final PermissionManager userList;

	public UserManager(Context context) {
		super(context);
		userList = new PermissionManager(context);
	}

	/**
	 * Returns null when no session exists for the id or the session has no user; only the second
	 * case is logged.
	 */
	private Jid findUser(String from) {
		ServerExtension jid = ServerExtension.intern(getSession(), from);

		ComponentSession session = getOwner().findHandle(jid);

		if (session == null) {
			return null;
		}
		ClientUser user = session.getUser();
		if (user == null) {
			Log.log(
					Level.INFO,
					"No user: "
							+ from);

			return null;

		}
		return user.getJid();

	}

	/**
	 * The TreeMap copy gives a stable order by key; each user line is prefixed with a tab.
	 */
	public void writeUsers(Buffer buffer) {
		if (users.size() > 0) {
			buffer.append("Users: ").append('\n');

			TreeMap tree = new TreeMap(users);
			for (Iterator iter = tree.values().iterator(); iter.hasNext();) {
				ClientUser user = (ClientUser) iter.next();
				buffer.append('\t');
				user.writeTo(buffer);
			}

		} else {
			buffer.append("users: empty").append('\n');
		}
	}

	/**
	 * Not used.
	 */
	@Override
	public ServerName getPayload() {
		assert false : "never";
		return null;
	}

	/**
	 * Resolves a user jid to a ClientUser object.
	 * 
	 * @param jid
	 *            The destination jid. Must be non-null.
	 * @return The user information. This must not be null.
	 */
	public ClientUser getUser(Jid jid) {
		assert jid != null;
		ClientUser user = (ClientUser) users.get(jid);
		assert user != null : "unknown user: " + jid;
		return user;
	}

	/**
	 * Resolves a user ident to a ClientUser object.
	 * 
	 * @param ident
	 *            The destination ident. Must be non-null
	 * @return The user information, or null if none matches.
	 */
	public ClientUser getUserByIdent(ServerExtension ident) {
		assert ident != null;
		Collection users = this.users.values();
		for (Iterator iter = users.iterator(); iter.hasNext();) {
			ClientUser user = (ClientUser) iter.next();
			if (user.getServerExtension().equals(ident))
				return user;
		}
		return null;
	}

	/**
	 * Removal iterates over a copy of the values because users.remove runs inside the loop;
	 * iterating users directly would throw ConcurrentModificationException.
	 */
	public void onConfigUpdate(EntryHolder ev) {
		if (ev.owner != null) {
			HashSet roster = new HashSet(ev.owner.logins);

			// Drop users that are gone.
			for (ClientUser user : new ArrayList<ClientUser>(
					users.values())) {
				// Roster membership is matched on the user part of the jid only.
				if (!roster.contains(user.getJid().user)) {
					user.unlink();

					// from registry
					ComponentSession session = user.getExtension();
	
					if(session != null) {
						getOwner().getScheduler().remove(session.getServerExtension());						
					}
					users.remove(user.getJid());
				}
			}
			onDeadChanged();
		}

		// update config
		if (!ev.items.isEmpty()) {
			// Unknown jids get a new ClientUser; known ones are updated in place, so references
			// held elsewhere stay valid.
			for (Iterator iter = ev.items.iterator(); iter.hasNext();) {
				User src = (User) iter.next();
				ClientUser user = (ClientUser) users.get(src.jid);
				if (user == null) {
					user = new ClientUser(src.jid);
					users.put(src.jid, user);
				}
				user.applyUser(getOwner(), src);
			}
		}
		// Runs even when ev.owner is null, so the roster always receives the update.
		getContext().getScheduler().visitBatch(ev.owner, ev.items);
	}

	public boolean handleEvent(SimpleEvent item) {
		if (item instanceof TimedMessage) {
			handleUserEvent((TimedMessage) item);
			return true;
		} else {
			return false;
		}
	}

	private void handleUserEvent(TimedMessage item) {

		userList.register(item);

	}

	@Override
	public void sync() {
		// no-op
	}

	public void clearUserList() {
		userList.clear();
	}

	/**
	 * Replaces the list's contents; the order follows the HashMap, which is unspecified.
	 */
	public void copyUsers(List users2) {
		users2.clear();
		users2.addAll(users.values());
	}

}
