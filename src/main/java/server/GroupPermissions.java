/*
 * Tracks the current group permission configuration for a channel and answers permission queries
 * against it. The constructor subscribes to GroupConfig and HandlerBase events.
 * applyPermissionsEvent turns a HandlerBase into a GroupConfig whose members are resolved to user
 * names, passes it to updateIfMatch and fires it on the parent. hasPermission reads the config
 * held in currentState. onEvent and onVisit hand that config, or a computed state when the node is
 * dead, to their collectors.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupPermissions extends StateTrackingNode {

    protected GroupPermissions(Session session, AbstractChannel root) {
        super(root, root.getRoot());
        // Listens for GroupConfig events through a filter wrapping this node, and for HandlerBase
        // events through a listener bound to this node and the root channel.
        root.dispatch(ServerRegistry.TYPE_GroupConfig, new TypedFilter(this));
        root.dispatch(ServerRegistry.TYPE_HandlerBase, new FilteredListener(this, root));
    }
    
    @Override
    protected AbstractEvent computeState() {
        // With assertions disabled this returns null, and onEvent then adds nothing for a dead
        // node.
        assert false; //should never get here
        return null;
    }

    /**
     * Grants access when some group lists gateway among its members for domain, and either of two
     * checks passes. The first is a utility of type 0 found in that group's personal permissions.
     * The second is a group permission entry that allows the utility for extension on serverName.
     * Example: a group with members {domain: ["100"]}, gateway "100" and a type-0 utility listed
     * in personalPermissions returns true at once.
     */
    public boolean hasPermission(final PermissionType utility, final String gateway, final ServerName domain, final String extension, final ServerName serverName) {
        // No config has arrived yet. This is logged as severe and treated as a denial.
        if (currentState == null) {
            Log.logSevere("Permissions event is null for "+((AbstractChannel) getParent()).getRoot()); //$NON-NLS-1$
            return false;
        }
        final Map groups = ((GroupConfig) currentState).groups;
        final Iterator perms = groups.values().iterator();
        while (perms.hasNext()) {
            final PermissionGroup perm = (PermissionGroup) perms.next();
            // Members are keyed by ServerName. A domain with no entry gives null, which
            // containsString treats as no match.
            if (containsString((String[]) perm.members.get(domain), gateway)) {
                // Personal permissions apply only to utilities of type 0. Any other type can match
                // only through group permissions.
                if (0 == utility.type && containsRule(perm.personalPermissions, utility)) {
                    return true;
                }
                if (matchesGroup(perm.groupPermissions, groups, utility, extension, serverName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each entry maps a group key to the permission types granted over that group. A match needs
     * the utility in that list and extension among the group's members on serverName. Example:
     * {"sales": [utility]} together with groups["sales"].members[serverName] = ["200"] and
     * extension "200" returns true.
     */
    private boolean matchesGroup(Map groupPermissions, Map groups, PermissionType utility, String extension, ServerName serverName) {
        Iterator entries = groupPermissions.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            PermissionType[] value = (PermissionType[]) entry.getValue();
            if (containsRule(value, utility)) {
                PermissionGroup perm = (PermissionGroup) groups.get(key);
                // A referenced group that is missing from the config is logged and skipped, and
                // the search goes on with the next entry.
                if (null == perm) {
                    Log.logSevere("Unknown group in p3.xml: "+key); //$NON-NLS-1$
                } else if (containsString((String[]) perm.members.get(serverName), extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null array gives false. Elements are compared with StringUtils.equals, one by one, until
     * the first match.
     */
    private boolean containsString(String[] array, String value) {
        if (null != array) {
            for (int j = 0; j < array.length; j++) {
                String member = array[j];
                if (StringUtils.equals(member, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls equals on value, so value must not be null. A null array gives false.
     */
    private boolean containsRule(PermissionType[] array, PermissionType value) {
        if (null != array) {
            for (int j = 0; j < array.length; j++) {
                PermissionType member = array[j];
                if (value.equals(member)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public void onEvent(StubDP dy) {
        // A dead node contributes a freshly computed state, skipped when it is null. A live node
        // contributes its stored config, if it holds one.
        if (isDead()) {
            AbstractEvent state = computeState();
            if (null != state) {
                dy.add(state);
            }
        } else if (currentState != null) {
            dy.add(currentState);
        }
    }

    /**
     * Live state is written only when the tracker reports its timestamp as changed.
     */
    @Override
    protected void onVisit(ChangeTracker tracker, Visitor visitor) {
        if (isDead()) {
            AbstractEvent state = computeState();
            tracker.add(state);
        } else if (currentState != null) {
            if (tracker.isPermissionsChanged(((GroupConfig) currentState).timestamp)) {
                tracker.add(currentState);
            }
        }
    }

    /**
     * Builds a fresh GroupConfig sent from and to the handler server's monitor address. Each
     * group is copied with its members resolved against the directory. The config is then passed
     * to updateIfMatch and fired on the channel.
     */
    protected boolean applyPermissionsEvent(HandlerBase event) {
        GroupConfig state = new GroupConfig();
        state.allowAll = event.active;
        state.server = event.handler;
        state.timestamp = event.context;
        state.fromAddress = event.handler.monitor;
        state.toAddress = event.handler.monitor;
        Iterator entries = event.properties.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            //copy this group and resolve our members
            PermissionGroup group = new PermissionGroup();
            PermissionGroup value = (PermissionGroup) entry.getValue();
            group.id = value.id;
            group.name = value.name;
            group.department = value.department;
            group.extension = value.extension;
            // Only the members map is rebuilt. The personal and group permission arrays are the
            // same references held by the event.
            group.members = copyGroupMembers(value.members);
            group.personalPermissions = value.personalPermissions;
            group.groupPermissions = value.groupPermissions;
            state.groups.put(entry.getKey(), group);
        }
        updateIfMatch(state.server, state);
        ((ServerComponent) getParent()).fireEvent(state);
        return true;
    }

    /**
     * Builds a new map from ServerName to resolved member names. Servers that findServer cannot
     * resolve are left out of the result, so members on those domains match nothing in
     * hasPermission.
     */
    private Map copyGroupMembers(Map map) {
        Map result = new HashMap();
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            ServerName name = (ServerName) entry.getKey();
            //resolve the domain server and get the domain server extension name
            final ServerComponent server = getOwner().findServer(name);
            if (server == null) {
                // The log call sits inside the assert, so the message is written only when
                // assertions are enabled.
                assert Log.logFiner(getClass().getSimpleName()+".makeGroupMembers()"); //$NON-NLS-1$
                continue;
            }
            
            assert server != null;
            result.put(name, resolveMembers(server, (String[]) entry.getValue()));
        }
        return result;
    }

    /**
     * Resolves each extension in input order. Results that StringUtils.isEmpty rejects are left
     * out, so the returned array can be shorter than the input.
     */
    private String[] resolveMembers(ServerComponent server, String[] strings) {
        List result = new ArrayList();
        for (int i = 0; i < strings.length; i++) {
            String string = strings[i];
            string = resolveMember(server, string);
            if (!StringUtils.isEmpty(string)) {
            	result.add(string);
            }
        }
        String[] array = new String[result.size()];
        result.toArray(array);
        return array;
    }

    /**
     * Interns the extension against the server's root, then scans all users of the server for one
     * with an equal extension. It returns the user part of the first match's Jid, or null when
     * none matches. The cost is one pass over the users per member.
     */
    private String resolveMember(ServerComponent server, String string) {
        ServerExtension ext = ServerExtension.intern(server.getRoot(), string);
        //find the child user that and obtain it's node
        Iterator users = server.getAllUsers().iterator();
        while (users.hasNext()) {
            ChatSession user = (ChatSession) users.next();
            final ServerExtension user_ext = user.getExtensionInfo();
            if (ext.equals(user_ext)) {
                return user.getJid().user;
            }
        }
        return null;
    }

    /**
     * Casts the stored state, so it returns null whenever no state is held.
     */
    public GroupConfig getEvent() {
        return (GroupConfig) currentState;
    }

}
