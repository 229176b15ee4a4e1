/*
 * Holds a roster group: its id, name, alias, whether it is server-defined, and its set of member
 * jids. It loads from and saves to XML. It applies roster change requests by adding or removing a
 * member and recording the change in an event. It trims members against the server's group
 * permissions. For a server group, a jid that the permissions already list is reported in the
 * event but not stored locally.
 */
package server;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerGroup {
	public ServerGroup(final String groupId, final boolean serverGroup) {
		this.groupId = groupId;
		this.serverGroup = serverGroup;
	}

	/**
	 * alias is neither read here nor written by writeXml, so it does not survive a save and load.
	 */
	public ServerGroup(final XmlElement el) {
		groupId = el.getAttribute("id");
		name = el.getAttribute("name");
		serverGroup = el.getBoolean("serverGroup");
		final List<Jid> jidList = el.getJidList("jids");
		if (jidList != null) {
		    jids.addAll(jidList);
		}
		// Drops null jids and jids with an empty user part, including any taken from the XML.
		removeInvalidJids();
	}

	private void removeInvalidJids() {
		for (final Iterator<Jid> it = jids.iterator(); it.hasNext();) {
			final Jid jid = it.next();
			if (jid == null || ParseUtil.isEmpty(jid.user)) {
				it.remove();
			}
		}
	}

	/**
	 * Returns true only when the name actually changes; null never clears it.
	 */
	public boolean setName(final String name) {
	    if (name != null &&
				!ParseUtil.equals(this.name, name))
			{
				this.name = name;
				return true;
			} else {
          return false;
      }
	}
	public String getName() {
		return name;
	}

	/**
	 * Same rule as setName: null is ignored and an equal value returns false.
	 */
	public boolean setAlias(final String alias) {
	    if (alias != null &&
				!ParseUtil.equals(this.alias, alias))
			{
				this.alias = alias;
				return true;
			} else {
          return false;
      }
	}
	public String getAlias() {
		return alias;
	}

	public void applyEvent(final ActionRequest change, final RosterUpdateEvent event) {
	    // A change naming this group adds the jid and records it with code 2. A change naming
	    // another group removes the jid from here and records code 1, but only if it was a member.
	    if (groupId.equals(change.groupId)) {
			final RosterGroup group = new RosterGroup(groupId, getName(), Integer.valueOf(2), !serverGroup,
			        Collections.singletonList(change.jid));
			event.groups.add(group);
			if (serverGroup) {
				final GroupPermissions permissions = ModelService.instance.core.getLocalServer().groupPermissions;
				final PermissionGroup globals = permissions == null ? null
				        : (PermissionGroup) permissions.getEvent().groups.get(groupId);
				// With no permissions or no matching group entry, users stays null. Otherwise it
				// holds the global member names for the jid's server.
				final String[] users = globals == null ? null : (String[]) globals.members.get(change.jid.server);
				if (ArrayUtils.containsEqual(change.jid.user, users)) {
					return;
				}
			}
			jids.add(change.jid);
		} else {
			if (jids.remove(change.jid)) {
				final RosterGroup group = new RosterGroup(groupId, getName(), Integer.valueOf(1), !serverGroup,
				        Collections.singletonList(change.jid));
				event.groups.add(group);
			}
		}
	}

	public void writeXml(final XmlElement el) {
		el.addAttribute("id", groupId);
		el.addAttribute("name", name);
		el.setBoolean("serverGroup", serverGroup);
		el.setList("jids", jids);
	}

	public void clearJids() {
		jids.clear();
	}

	public void addJid(final Jid jid) {
		jids.add(jid);
	}

	public boolean containsJid(final Jid jid) {
		return jids.contains(jid);
	}

	public void removeJid(final Jid jid) {
		jids.remove(jid);
	}

	/**
	 * Returns the live set, so changes made by callers affect this group.
	 */
	public Set getJids() {
		return jids;
	}
	final private Set jids = new HashSet();
	public final String groupId;
	private String name;
	private String alias;
	public final boolean serverGroup;

	@Override
	public String toString() {
		return groupId + " " + name + " " + serverGroup + " " + jids.toString();
	}

	/**
	 * First removes every jid the global permissions list for this group, then any jid whose
	 * server differs from the local root, so a member on another server is dropped even when
	 * unlisted. Missing permissions or a missing group entry return early and leave the set
	 * untouched.
	 */
	public void cleanup() {
		final ServerCore core = ModelService.instance.core.getLocalServer();
		final GroupPermissions permissions = core.groupPermissions;
		if (permissions == null) {
			return;
		}
		final PermissionGroup globals = (PermissionGroup) permissions.getEvent().groups.get(groupId);
		if (globals == null) {
			return;
		}
		final Set<Map.Entry<ServerName, String[]>> entrySet = globals.members.entrySet();
		for (final Map.Entry<ServerName, String[]> entry : entrySet) {
	        final ServerName server = entry.getKey();
	        final String[] users = entry.getValue();
	        for (final String user : users) {
	            final Jid jid = new Jid(server, user);
	            jids.remove(jid);
	        }
        }
		for (final Iterator<Jid> iterator = jids.iterator(); iterator.hasNext();) {
	        final Jid jid = iterator.next();
			if (!core.getRoot().equals(jid.server)) {
	            iterator.remove();
	        }
        }
	}

	/**
	 * Sets the group of each member's roster item to this group's name, and jids without an item
	 * are skipped.
	 */
	public void applyNames(final Map<Jid, RosterItem> items) {
		for (Jid jid : (Set<Jid>)jids) {
			final RosterItem item = items.get(jid);
	        if (item != null) {
	            item.group = name;
	        }
        }
	}
}
