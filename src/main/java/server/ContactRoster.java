/*
 * Keeps one account's contact list: stored contacts keyed by jid, groups keyed by group id, and a
 * set of blocked jids, all persisted as XML in a per-account roster file. Loading is lazy: each
 * entry point calls ensureLoaded, which reads the file, prunes stale entries and syncs server
 * groups with the presence profiles. onProfilesChanged clears the flag so that the next call
 * reloads. Changes are written by save and announced as RosterUpdateEvent packets through publish;
 * full packets come from buildRosterPacket and single-contact ones from pushContact. Jids that the
 * owner treats as local are refused by the mutators and are listed instead from live agent
 * sessions.
 */
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public class ContactRoster extends BaseHandler {

    /**
     * Namespace of the roster, item and group element names in the saved file.
     */
    private static final String rosterNamespace = "hud:roster";
    public static final NamePair itemKey = new NamePair(rosterNamespace, "item");
    private static final NamePair rosterKey = new NamePair(rosterNamespace, "roster");
    private static final NamePair groupKey = new NamePair(rosterNamespace, "group");

    private final ServerConnectionHolder account;
    /**
     * Normalized Jid to RosterContact; updateContact, getItem and ensureContact all store entries
     * under normalized keys.
     */
    private final Map contacts;
    /**
     * True once a load has read the file or found none; save does nothing while it is false.
     */
    private boolean loaded;
    /**
     * Group id to ServerGroup, holding both server-defined groups (serverGroup true) and groups
     * the user created.
     */
    private final Map groups;

    private boolean dirty;
    /**
     * Stamp of the last save or load, taken from the file's modification time when a file was
     * read; publish and sendRoster attach it to every event.
     */
    private VersionStamp lastSaved;
    /**
     * Jids moved to no group by contact-move; saved as the jids list and sent as a group with a
     * null id.
     */
    private final Set blockedJids = new HashSet();

    public ContactRoster(ServerConnectionHolder account) {
        super(account.getServer());
        this.account = account;
        this.contacts = new HashMap();
        this.groups = new HashMap();
    }

    @Override
    public ServerConnectionHolder getAccount() {
        return account;
    }

    protected File getFile() {
        return ConfigManager.instance.getRosterFile(account.getRoot());
    }

    @Override
    public Jid getRoot() {
        return account.getRoot();
    }

    public Jid getOwnerJid() {
        return getRoot();
    }

    @Override
    @SneakyThrows
    public RosterItem updateContact(Jid jid, String name, String subTo, String group) {
        if (getOwner().isLocalRequest(jid)) {
            throw new Exception("Local roster is cared by CP");
        }
        // Normalizing first keeps the lookup consistent with the keys used by getItem and
        // ensureContact.
        jid = jid.toNormalized();
        ensureLoaded();
        boolean changed = false;
        RosterContact contact = (RosterContact) contacts.get(jid);
        if (contact == null) {
            RosterSubscription sub = RosterSubscription.fromKeyword(subTo);
            contact = new RosterContact(this, jid, name, sub, new VersionStamp(),
                group);
            contacts.put(jid, contact);
            changed = true;
        } else {
            // On an existing contact, the subscription changes only when subTo is given, while
            // name and group are always passed on.
            if (subTo != null) {
                changed |=
                    contact.updateSubscription(RosterSubscription
                        .fromKeyword(subTo));
            }
            changed |= contact.setName(name);
            changed |= contact.setGroup(group);
        }
        // Saves and notifies only on a real change; otherwise it returns a fresh RosterItem built
        // from the current fields without writing anything.
        if (changed) {
            save();
            notifyChanged();
            return contact.toItem();
        } else {
            return new RosterItem(contact.jid, contact.getName(),
                contact.getSubscription(), contact.getGroup());
        }
    }

    @Override
    @SneakyThrows
    public void setSubscriptionBoth(Jid jid) {
        // Unlike setSubscriptionTo, a local jid here throws rather than returning quietly.
        if (getOwner().isLocalRequest(jid)) {
            throw new Exception("Local roster is cared by CP");
        }
        ensureLoaded();
        boolean changed = false;
        // The lookup uses the jid as given, so callers must pass the normalized form or the
        // contact is not found.
        RosterContact contact = (RosterContact) contacts.get(jid);
        if (contact != null) {
            changed |= contact.updateSubscription(RosterSubscription.Both);
        }
        if (changed) {
            notifyChanged();
        }
    }

    @Override
    public void setSubscriptionTo(Jid jid) {
        if (getOwner().isLocalRequest(jid)) {
            return;
        }
        ensureLoaded();
        boolean changed = false;
        RosterContact contact = (RosterContact) contacts.get(jid);
        if (contact != null) {
            changed |= contact.updateSubscription(RosterSubscription.To);
        }
        if (changed) {
            notifyChanged();
        }
    }

    @Override
    public void fillRoster(Map map) {
        assert (map != null);
        ensureLoaded();
        // Each accessible local agent session not already in the map becomes an entry with
        // subscription Both and its department name as group.
        for (Iterator it =
                ModelService.instance.core.getLocalServer().agentContainer.getItems()
                    .iterator(); it.hasNext();) {
            HudClientSession resource = (HudClientSession) it.next();
            if (map.containsKey(resource.getJid())
                || (!account.getUserSession().getHudHandler().canAccessJid(resource
                    .getJid()))) {
                continue;
            }
            RosterItem rji = new RosterItem();
            rji.jid = resource.getJid().toString();
            rji.name = resource.getFullName();
            DepartmentProfile sessionInfo = resource.getSessionInfo();
            if (sessionInfo != null) {
                rji.group = sessionInfo.name;
            }
            rji.subscription = RosterSubscription.Both;
            map.put(resource.getJid(), rji);
        }
        // Groups then apply their names to the collected entries.
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            ServerGroup group = (ServerGroup) it.next();
            group.applyNames(map);
        }
        // Stored contacts go in last and unconditionally, so they replace any session entry for
        // the same jid.
        for (Iterator k2 = contacts.values().iterator(); k2.hasNext();) {
            RosterContact rp = (RosterContact) k2.next();
            map.put(rp.jid, rp.toItem());
        }
    }

    @Override
    public boolean removeContact(Jid jid) {
        if (getOwner().isLocalRequest(jid)) {
            return false;
        }
        ensureLoaded();
        // An unknown jid returns false; the assert below fires only when assertions are enabled.
        boolean ret = contacts.remove(jid) != null;
        if (!ret) {
            assert (ret) : "the contact " + jid.toString()
                + " undefined in list of contact " + getOwnerJid().toString();
            return false;
        }
        save();
        notifyChanged();
        setSubscriptionTo(jid);
        return true;
    }

    protected void save() {
        if (!loaded) {
            return;
        }
        // The stamp is renewed before writing, so it moves forward even if the write then fails.
        lastSaved = new VersionStamp(VersionStamp.now());
        File file = getFile();
        try {
            FileUtils2.ensureFile(file);
            XmlElement xml = new XmlElement(rosterKey);
            xml.setList("jids", blockedJids);
            for (Iterator it = contacts.values().iterator(); it.hasNext();) {
                RosterContact rosterItem = (RosterContact) it.next();
                XmlElement xmlItem = new XmlElement(xml, itemKey);
                rosterItem.writeXml(xmlItem);
            }
            for (Iterator ig = groups.values().iterator(); ig.hasNext();) {
                ServerGroup group = (ServerGroup) ig.next();
                XmlElement xmlGroup = new XmlElement(xml, groupKey);
                group.writeXml(xmlGroup);
            }
            XmlElement.writeToFile(file, xml);
        } catch (Throwable err) {
            Log.logException(err);
        }
    }

    protected void ensureLoaded() {
        if (loaded) {
            return;
        }
        load();
    }

    protected void load() {
        // This default stamp is kept when no file exists; an existing file replaces it with its
        // modification time.
        lastSaved = new VersionStamp(VersionStamp.now());
        File file = getFile();
        // A file that can't be read leaves the roster unloaded, so save() doesn't overwrite it.
        boolean read = !file.exists();
        try {
            // Only blocked jids and groups are cleared, so contacts already in memory stay and
            // matching ones are replaced by the file's entries.
            blockedJids.clear();
            groups.clear();
            if (file.exists()) {
                lastSaved = new VersionStamp(file.lastModified());
                XmlElement xml = XmlElement.parse(file);
                // If parse returns null, read stays false for the existing file, so the next
                // ensureLoaded tries again.
                if (xml != null) {
                    loadEntries(xml);
                    cleanup();
                    read = true;
                }
            }
            // Runs even when no file exists, so server groups are created from the presence
            // profiles on first use.
            syncWithServer();
        } catch (Throwable err) {
            Log.logException(err);
        } finally {
            // loaded is set only here, after syncWithServer, so any save made during the load
            // returns early.
            loaded = read;
        }
    }

    private void loadEntries(XmlElement xml) {
        List blocked = xml.getJidList("jids");
        if (blocked != null) {
            blockedJids.addAll(blocked);
        }
        // Children are told apart by qualified name; any other element is skipped.
        for (Iterator en = xml.getChildElements().iterator(); en.hasNext();) {
            XmlElement xe = (XmlElement) en.next();
            if (itemKey.equals(xe.getQName())) {
                readContact(xe);
            } else if (groupKey.equals(xe.getQName())) {
                readGroup(xe);
            }
        }
    }

    @Override
    public void onProfilesChanged(PresenceProfiles mailManager) {
        // Only marks the roster stale; the actual reload happens at the next ensureLoaded call.
        loaded = false;
    }

    private void syncWithServer() {
        PresenceProfiles mailManager =
            account.getServer().getLocalServer().presenceProfiles;
        Set groupIds = mailManager.getKeys();
        Set forRemove = new HashSet();
        boolean changed = false;
        // Only server groups take part. Each one still present in the profiles takes its name and
        // alias from them, and its id is removed from groupIds so the ids left over are the new
        // profiles.
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            ServerGroup sg = (ServerGroup) it.next();
            if (!sg.serverGroup) {
                continue;
            }
            if (groupIds.contains(sg.groupId)) {
                groupIds.remove(sg.groupId);
                DepartmentProfile me =
                    mailManager.getProfile(sg.groupId);
                changed |= sg.setName(me.name);
                changed |= sg.setAlias(me.value);
            } else {
                changed = true;
                forRemove.add(sg.groupId);
            }
        }
        // Removal happens in a second pass because removing from the map while iterating its
        // values would throw ConcurrentModificationException.
        for (Iterator it = forRemove.iterator(); it.hasNext();) {
            String groupId = (String) it.next();
            ServerGroup sg = (ServerGroup) groups.get(groupId);
            if (sg.serverGroup) {
                groups.remove(groupId);
            }
        }
        // Example: with server groups A and B and profile keys A and C, A is updated, B is
        // removed, and C is created here.
        for (Iterator it = groupIds.iterator(); it.hasNext();) {
            changed = true;
            String groupId = (String) it.next();
            DepartmentProfile me = mailManager.getProfile(groupId);
            ServerGroup sg = new ServerGroup(groupId, true);
            sg.setAlias(me.value);
            sg.setName(me.name);
            groups.put(groupId, sg);
        }
        // Any added, removed or renamed server group triggers a save and a full roster publish.
        if (changed) {
            save();
            publish(buildRosterPacket());
        }
    }

    private void cleanup() {
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            ServerGroup group = (ServerGroup) it.next();
            if (group.serverGroup) {
                group.cleanup();
            }
        }
        AgentContainer agents =
            ModelService.instance.core.getLocalServer().agentContainer;
        List forRemoval = new ArrayList();
        for (Iterator it = contacts.values().iterator(); it.hasNext();) {
            RosterContact item = (RosterContact) it.next();
            String group = item.getGroup();
            // A contact whose group no longer exists keeps no group.
            if (!groups.containsKey(group)) {
                item.setGroup(null);
            }
            // Contacts that have a live local agent session are dropped, because fillRoster lists
            // those users from their sessions.
            HudClientSession session = (HudClientSession) agents.getItem(item.jid);
            if (session != null) {
                forRemoval.add(item.jid);
            }
        }
        for (Iterator it = forRemoval.iterator(); it.hasNext();) {
            Jid jid = (Jid) it.next();
            contacts.remove(jid);
        }
    }

    private void readGroup(XmlElement xe) {
        // A bad group element is logged and skipped, so the rest of the file still loads.
        try {
            ServerGroup group = new ServerGroup(xe);
            groups.put(group.groupId, group);
        } catch (Throwable err) {
            Log.logException(err);
        }
    }

    private void readContact(XmlElement dailIem) {
        try {
            RosterContact rosterItem = new RosterContact(this, dailIem);
            // Contacts whose jid has an empty user part are not kept.
            if (!StringUtils.isEmpty(rosterItem.jid.user)) {
                this.contacts.put(rosterItem.jid, rosterItem);
            }
        } catch (Throwable err) {
            Log.logException(err);
        }
    }

    @Override
    public void onEvent(StubDP presentationEvent) {
    }

    @Override
    protected void onVisit(ChangeTracker inc, Visitor visitor) {
        // Only a ready tracker whose key is the owner's jid gets a roster, and only when it
        // reports a change since lastSaved; the cast assumes a ready tracker is a JidFilter.
        if (!inc.isReady()) {
            return;
        }
        JidFilter incf = (JidFilter) inc;
        if (!ObjectUtils.equals(incf.getKey(), getOwnerJid())) {
            return;
        }
        ensureLoaded();
        if (!inc.isRosterChanged(lastSaved)) {
            return;
        }
        sendRoster(incf);
    }

    protected void sendRoster(EventBuffer evd) {
        if (!evd.isReady()) {
            return;
        }
        // The buffer must accept the owner's jid; the roster goes into its recent list instead of
        // being published.
        if (!evd.handle(getOwnerJid())) {
            return;
        }
        ensureLoaded();
        RosterUpdateEvent hs = buildRosterPacket();
        hs.rosterStamp = lastSaved;
        evd.addToRecent(hs);
    }

    private RosterUpdateEvent buildRosterPacket() {
        RosterUpdateEvent hs = new RosterUpdateEvent();
        hs.fromAddress = getOwnerJid();
        hs.toAddress = getOwnerJid();
        hs.full = true;
        for (Iterator it = contacts.values().iterator(); it.hasNext();) {
            RosterContact contact = (RosterContact) it.next();
            hs.items.add(contact.toRosterPacket());
        }
        for (Iterator ig = groups.values().iterator(); ig.hasNext();) {
            ServerGroup group = (ServerGroup) ig.next();
            // The flag passed is true for user-created groups and false for server groups.
            RosterGroup rsn =
                new RosterGroup(group.groupId, group.getName(), Integer
                    .valueOf(4),
                    !group.serverGroup, group.getJids());
            hs.groups.add(rsn);
        }
        // Blocked jids are sent as an extra group with a null id and name, and only when there are
        // any.
        if (!blockedJids.isEmpty()) {
            RosterGroup rsn =
                new RosterGroup(null, null, Integer
                    .valueOf(4), false,
                    blockedJids);
            hs.groups.add(rsn);
        }
        return hs;
    }

    @Override
    public RosterContact getItem(Jid from) {
        ensureLoaded();
        // The owner's own jid never has a contact entry.
        if (from.equals(account.getRoot())) {
            return null;
        }
        RosterContact result =
            (RosterContact) contacts.get(from.toNormalized());
        // An unknown jid is created, stored under its normalized form and pushed, but not saved
        // here; addContact saves after calling this.
        if (result == null) {
            result = new RosterContact(this, from.toNormalized());
            contacts.put(from.toNormalized(), result);
            pushContact(result);
        }
        return result;
    }

    @Override
    public RosterContact findContact(Jid from) {
        ensureLoaded();
        if (from.equals(account.getRoot())) {
            return null;
        }
        RosterContact result =
            (RosterContact) contacts.get(from.toNormalized());
        return result;
    }

    @Override
    public void probeAll() {
        ensureLoaded();
        for (Iterator it = contacts.values().iterator(); it.hasNext();) {
            RosterContact ri = (RosterContact) it.next();
            ri.sendProbe();
        }
        // Local users get probed through temporary contacts that are never stored.
        for (Iterator it = localContacts().iterator(); it.hasNext();) {
            new RosterContact(this, (Jid) it.next()).sendProbe();
        }
    }

    /**
     * The local users the roster lists (fillRoster): they are not stored contacts.
     */
    private List localContacts() {
        Map roster = new HashMap();
        fillRoster(roster);
        List local = new ArrayList();
        for (Iterator it = roster.keySet().iterator(); it.hasNext();) {
            Jid jid = (Jid) it.next();
            // Leaves out stored contacts and the owner, so only session-derived entries remain.
            if (!contacts.containsKey(jid) && !jid.equals(getRoot())) {
                local.add(jid);
            }
        }
        return local;
    }

    @Override
    public void pushAll() {
        ensureLoaded();
        for (Iterator it = contacts.values().iterator(); it.hasNext();) {
            RosterContact ri = (RosterContact) it.next();
            ri.pushRosterUpdate();
        }
        // The local users the roster lists get it too.
        for (Iterator it = localContacts().iterator(); it.hasNext();) {
            new RosterContact(this, (Jid) it.next()).pushRosterUpdate();
        }
    }

    @Override
    public void onContactChanged(RosterContact item) {
        save();
    }

    @Override
    public void setPresence(Jid from, Presence presenceShow, String description,
        int priority) {
        ensureLoaded();
        RosterContact rp =
            (RosterContact) contacts.get(from);
        // Presence is broadcast only for stored contacts, looked up with the jid as given.
        if (rp == null) {
            return;
        }
        account.broadcast(new PresencePacket(from, presenceShow,
            description, priority));
    }

    @Override
    public boolean isIgnored(Jid jid) {
        return false;
    }

    @Override
    public void handleAction(ActionRequest request) {
        // Loading once here lets the action helpers below skip their own ensureLoaded.
        ensureLoaded();
        if ("contact-add".equals(request.action)) {
            addContact(request);
        } else if ("contact-delete".equals(request.action)) {
            deleteContact(request);
        } else if ("group-reset".equals(request.action)) {
            resetGroups();
        } else if ("group-delete".equals(request.action)) {
            deleteGroup(request);
        } else if ("contact-move".equals(request.action)) {
            moveContact(request);
        } else if ("groups-update".equals(request.action)) {
            updateGroups();
        } else if ("group-page".equals(request.action)) {
            groupPage(request);
        } else if ("group-intercom".equals(request.action)) {
            groupIntercom(request);
        } else if ("group-voicemail".equals(request.action)) {
            groupVoicemail(request);
        } else {
            // Any unrecognized action falls through to addGroup; the assert checks this only when
            // assertions are enabled.
            assert ("group-add".equals(request.action));
            addGroup(request);
        }
    }

    private void addContact(ActionRequest request) {
        Jid contactJid;
        if (request.jid != null) {
            contactJid = request.jid;
        } else {
            // A bare address is lowercased and given a fixed domain when it has no '@', so "Alice"
            // becomes "alice" at that domain.
            request.address = request.address.toLowerCase();
            contactJid =
                Jid.fromString(request.address
                    .contains("@") ? request.address : request.address
                    + "@gmail.com");
        }
        // Jids on the selected server are ignored because they are not stored contacts.
        if (ConfigManager.instance.getSelectedServer().equals(
            contactJid.server)) {
            return;
        }
        RosterContact contact =
            (RosterContact) contacts.get(contactJid);
        // For a contact that is already stored, only the group changes (a blank group id becomes
        // null), and it is pushed only if the group really changed.
        if (contact != null) {
            boolean changed = false;
            changed |=
                contact.setGroup(StringUtils.isBlank(request.groupId) ? null
                    : request.groupId);
            if (changed) {
                pushContact(contact);
            }
            return;
        }
        String name = StringUtils.isBlank(request.displayName) ? null : request.displayName;
        String group = StringUtils.isBlank(request.groupId) ? null : request.groupId;
        // A new contact takes its user part as its name when no display name is given; getItem
        // then returns the stored entry, or creates a bare one if the update failed.
        tryUpdateContact(contactJid, name == null ? contactJid.user : name, "to", group);
        contact = getItem(contactJid);
        contact.sendSubscribe();
        save();
        pushContact(contact);
    }

    private void deleteContact(ActionRequest request) {
        Jid jid = request.jid;
        assert (jid != null);
        RosterContact contact =
            (RosterContact) contacts.remove(jid);
        if (contact != null) {
            contact.sendOffline();
        }
        save();
        // The removal event is published even when no contact existed for the jid.
        RosterUpdateEvent hs = new RosterUpdateEvent();
        hs.fromAddress = getOwnerJid();
        hs.toAddress = getOwnerJid();
        hs.full = false;
        hs.addItem(jid);
        publish(hs);
    }

    @Override
    public RosterItem tryUpdateContact(Jid jid, String name, String subTo, String group) {
        try {
            // A null jid, or any exception such as the local-jid refusal, yields null.
            if (jid == null) {
                return null;
            }
            ensureLoaded();
            return updateContact(jid, name, subTo, group);
        } catch (Exception err) {
            Log.logException(err);
        }
        return null;
    }

    private void addGroup(ActionRequest request) {
        String groupId = request.groupId;
        // An empty group id gets a generated one; an existing id only has its name updated.
        if (StringUtils.isEmpty(groupId)) {
            groupId = generateGroupId();
        }
        ServerGroup group =
            (ServerGroup) groups.get(groupId);
        boolean changed = false;
        if (group == null) {
            group = new ServerGroup(groupId, false);
            groups.put(group.groupId, group);
            changed = true;
        }
        changed |= group.setName(request.groupName);
        // Nothing is published or saved unless the group is new or its name changed.
        if (changed) {
            RosterUpdateEvent hs = new RosterUpdateEvent();
            hs.fromAddress = getOwnerJid();
            hs.toAddress = getOwnerJid();
            RosterGroup g2 =
                new RosterGroup(group.groupId, group.getName(),
                    Integer.valueOf(5),
                    !group.serverGroup, null);
            hs.groups.add(g2);
            publish(hs);
            save();
        }
    }

    private void moveContact(ActionRequest request) {
        RosterUpdateEvent hs = new RosterUpdateEvent();
        hs.fromAddress = getOwnerJid();
        hs.toAddress = getOwnerJid();
        // Jids on the local server are handled through the groups themselves; each group applies
        // the move to itself and adds its changes to the event.
        if (getOwner().getLocalServer().getRoot()
            .equals(request.jid.server)) {
            for (Iterator it = groups.values().iterator(); it.hasNext();) {
                ServerGroup group = (ServerGroup) it.next();
                group.applyEvent(request, hs);
            }
            // A null group id blocks the jid and sends a one-jid group with a null id; any other
            // id unblocks it.
            if (request.groupId == null) {
                blockedJids.add(request.jid);
                RosterGroup g1 =
                    new RosterGroup(null, null,
                        Integer.valueOf(2), false,
                        Collections.singletonList(request.jid));
                hs.groups.add(g1);
            } else {
                blockedJids.remove(request.jid);
            }
        } else {
            // For other jids only a stored contact moves; without one, an event with no groups is
            // still published and saved.
            RosterContact contact =
                (RosterContact) contacts.get(request.jid);
            if (contact != null) {
                contact.setGroup(request.groupId);
                RosterGroup g1 = new RosterGroup(request.groupId);
                g1.action = Integer.valueOf(2);
                // The group name is filled in when a group with that id exists.
                for (Iterator it = groups.values().iterator(); it.hasNext();) {
                    ServerGroup group = (ServerGroup) it.next();
                    if (group.groupId.equals(request.groupId)) {
                        g1.name = group.getName();
                    }
                }
                g1.jids = Collections.singletonList(contact.jid);
                hs.groups.add(g1);
            }
        }
        publish(hs);
        save();
    }

    private void deleteGroup(ActionRequest request) {
        assert request.groupId != null;
        // Server and user groups alike are removed; contacts that were in the group are left with
        // no group.
        groups.remove(request.groupId);
        RosterUpdateEvent hs = new RosterUpdateEvent();
        hs.fromAddress = getOwnerJid();
        hs.toAddress = getOwnerJid();
        hs.addGroup(request.groupId);
        publish(hs);
        for (Iterator it = contacts.values().iterator(); it.hasNext();) {
            RosterContact contact = (RosterContact) it.next();
            if (StringUtils.equals(contact.getGroup(), request.groupId)) {
                contact.setGroup(null);
            }
        }
        save();
    }

    private String generateGroupId() {
        while (true) {
            // The candidate is "ID" followed by the millisecond clock, and the loop retries until
            // no existing group has that id.
            String groupId = "ID" + System.currentTimeMillis();
            boolean hasClash = false;
            for (Iterator it = groups.values().iterator(); it.hasNext();) {
                ServerGroup sg = (ServerGroup) it.next();
                if (groupId.equals(sg.groupId)) {
                    hasClash = true;
                    break;
                }
            }
            if (!hasClash) {
                return groupId;
            }
        }
    }

    @Override
    public void resetGroups() {
        ensureLoaded();
        // Every group loses its members and the block list is emptied, but the groups themselves
        // remain.
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            ServerGroup group = (ServerGroup) it.next();
            group.clearJids();
        }
        blockedJids.clear();
        publish(buildRosterPacket());
        save();
    }

    private void publish(RosterUpdateEvent hs) {
        // Every published event carries lastSaved, the stamp onVisit later checks through
        // isRosterChanged.
        hs.rosterStamp = lastSaved;
        ServerContext.getInstance().handleEvent(hs);
    }

    @Override
    public void refreshContact(Jid jid) {
        ensureLoaded();
        RosterContact item =
            (RosterContact) contacts.get(jid);
        if (item != null) {
            item.pushRosterUpdate();
        }
    }

    @Override
    public void onContactOffline(Jid jid) {
        ensureLoaded();
        RosterContact item =
            (RosterContact) contacts.get(jid);
        if (item == null) {
            return;
        }
        // Offline presence is broadcast only when the contact's isNotAsking returns true.
        if (item.isNotAsking()) {
            account.broadcast(new PresencePacket(jid, Presence.offline, null, 5));
        }
    }

    private void updateGroups() {
        ensureLoaded();
        // Republishes the full roster without changing anything.
        publish(buildRosterPacket());
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public void refreshServer(ServerName serverName) {
        ensureLoaded();
        for (Iterator kr = contacts.values().iterator(); kr.hasNext();) {
            RosterContact item = (RosterContact) kr.next();
            if (item.jid.server.equals(serverName)) {
                item.pushRosterUpdate();
            }
        }
    }

    private void groupPage(ActionRequest request) {
        assert (request.groupId != null);
        ServerGroup group =
            (ServerGroup) groups.get(request.groupId);
        // Unknown groups, user-created groups and groups with no alias are ignored here, and the
        // same three checks guard intercom and voicemail.
        if (group == null) {
            return;
        }
        if (!group.serverGroup) {
            return;
        }
        if (StringUtils.isEmpty(group.getAlias())) {
            return;
        }
        ServerExtension ext =
            ServerExtension.intern(account.getServer().getLocalServer()
                .getRoot(), "*75" + group.getAlias());
        CallerId callerId =
            CallerId.of(account.getUserSession().getExtensionInfo(),
                account.getUserSession().getFullName());
        account.getServer().getLocalServer().sessionHandler().attach(account.getRoot(),
            callerId, false, ext);
    }

    private void groupIntercom(ActionRequest request) {
        assert (request.groupId != null);
        ServerGroup group = (ServerGroup) groups.get(request.groupId);
        if (group == null) {
            return;
        }
        if (!group.serverGroup) {
            return;
        }
        if (StringUtils.isEmpty(group.getAlias())) {
            return;
        }
        ServerExtension ext =
            ServerExtension.intern(account.getServer().getLocalServer()
                .getRoot(), group.getAlias());
        CallerId callerId =
            CallerId.of(account.getUserSession().getExtensionInfo(),
                account.getUserSession().getFullName());
        account.getServer().getLocalServer().sessionHandler().attach(
            account.getRoot(), callerId, true, ext);
    }

    private void groupVoicemail(ActionRequest request) {
        assert (request.groupId != null);
        ServerGroup group = (ServerGroup) groups.get(request.groupId);
        if (group == null) {
            return;
        }
        if (!group.serverGroup) {
            return;
        }
        if (StringUtils.isEmpty(group.getAlias())) {
            return;
        }
        // Voicemail sends an internal call request from the owner to the server jid, with an
        // extension built from the group alias.
        CallRequest ev = new CallRequest();
        ev.internal = true;
        ev.owner = account.getRoot();
        ev.callerId =
            CallerId.of(account.getUserSession().getExtensionInfo(),
                account.getUserSession().getFullName());
        ev.from = account.getRoot();
        ServerCore core = account.getServer().getLocalServer();
        ev.to = core.getServerJid();
        ev.extension =
            new ServerExtension(core.getRoot(), group.getAlias(),
                true, false, false);
        account.getServer().getLocalServer().sessionHandler().process(ev);
    }

    @Override
    public void ensureContact(Jid jid) {
        ensureLoaded();
        jid = jid.toNormalized();
        RosterContact item =
            (RosterContact) contacts.get(jid);
        if (item == null) {
            try {
                // The new contact takes its user part as its name and has no group; if
                // updateContact throws, for example on a local jid, the error is only logged.
                updateContact(jid, jid.user, "to", null);
                item = (RosterContact) contacts.get(jid);
                pushContact(item);
                item.pushRosterUpdate();
            } catch (Exception err) {
                Log.logException(err);
            }
        }
    }

    private void pushContact(RosterContact item) {
        // A partial event carrying one contact, used after single-contact changes.
        RosterUpdateEvent hs = new RosterUpdateEvent();
        hs.fromAddress = getOwnerJid();
        hs.toAddress = getOwnerJid();
        hs.full = false;
        hs.items.add(item.toRosterPacket());
        publish(hs);
    }
}
