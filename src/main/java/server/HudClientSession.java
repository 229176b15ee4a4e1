/*
 * Chat session for a HUD client user that adds permission checks, contact handling and client
 * details on top of ChatSession. The constructor creates two children: the PermissionChecker
 * filters messages and visibility, and the handler of the ServerConnectionHolder owns contacts,
 * roster presence and server refreshes. User record updates pass through shouldUpdate into
 * onSessionUpdate, which tells the client about password or HUD membership changes before
 * remembering the new password. Some retained events are routed away from the normal dispatch, and
 * admin commands arrive as named actions through onUpdate.
 */
package server;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Session of a networked HUD client user.
 */
public class HudClientSession extends ChatSession {

    private final ThrottledValue messageQueue;

    PermissionChecker hudHandler;

    /**
     * Held in clear form; getPassword and checkPassword work on its MD5 digest.
     */
    private String password;

    public final ServerConnectionHolder userManager;

    protected String clientVersion = "N/A";

    protected int loginSuccessCount, loginFailureCount;

    private String osName = "N/A";

    private String edition = "N/A", jvmVersion = "N/A";

    private DepartmentProfile sessionInfo;

    /**
     * @param server
     *            the server
     * @param jid
     *            the JID
     */
    protected HudClientSession(AgentContainer server, Jid jid) {
        super(server, jid);
        this.messageQueue = new ThrottledValue();

        addChild(hudHandler = new PermissionChecker(getOwner(), this));
        addChild(userManager = new ServerConnectionHolder(getOwner(), this));
    }


    @Override
    public ServerCore getServer() {
        return (ServerCore) super.getServer();
    }

    protected boolean onSessionUpdate(User current, User old) {
        // The field starts null, so the first update of a new session sends this notice unless the
        // incoming password is null too. The membership notice is checked only when the password
        // did not change, so one update never sends both.
        if (!StringUtils.equals(password, current.password)) {
            TextMessageFrame msg = new TextMessageFrame(getJid(), "Password changed", 0);

            msg.transactionId = "tray.title.notice.you_password_has_been_changed";
            msg.messageId = "tray.message.notice.please_contact_your_hud_administrator";

            msg.toAddress = getJid();
            dispatch(msg);
        } else if (old != null && old.inHud && !current.inHud) {
            TextMessageFrame msg = new TextMessageFrame(getJid(), "Not in HUD now", 0);

            msg.transactionId = "tray.customServerError.title";
            msg.messageId = "tray.message.notice.not_in_hud_now";
            msg.toAddress = getJid();
            dispatch(msg);
        }

        // Stored after the checks, so the next update is compared with this one.
        password = current.password;

        return super.shouldUpdate(current, old);
    }


    @Override
    public void setDead(boolean broadcast) {
        super.setDead(broadcast);

        // The parent is marked dead first; only a broadcast removal tells the client that its
        // account was removed.
        if (broadcast) {
            TextMessageFrame msg = new TextMessageFrame(getJid(), "Your account was removed", 0);

            msg.transactionId = "tray.customServerError.title";
            msg.messageId = "tray.message.notice.your_account_was_removed";
            msg.toAddress = getJid();
            dispatch(msg);
        }
    }

    @Override
    protected boolean isMember(Jid jid) {
        if (userManager.getHandler().isIgnored(jid)) {
            return false;
        }

        return super.isMember(jid);
    }

    @Override
    protected boolean isAllowed(Jid jid) {
        // Because & binds tighter than |, this reads as (allowed by the parent and a known
        // contact) or present in the agent container. Both lookups run every time, since neither
        // operator short-circuits.
        return super.isAllowed(jid) & userManager.getHandler().findContact(jid) != null
                | getServer().agentContainer.getItem(jid) != null;
    }


    @Override
    public void dispatch(AbstractEvent event) {
        // Only retained events are diverted; the four kinds handled here return without reaching
        // the parent's dispatch, and everything else falls through to it.
        if (event.retained) {
            if (event.hasSameFactory(ServerRegistry.TYPE_PresenceStanza)) {
                routeEvent((PresenceStanza) event);

                return;
            } else if (event.hasSameFactory(ServerRegistry.TYPE_PresenceRoster)) {
                userManager.register((PresenceRoster) event);

                return;
            } else if (event instanceof LocalData) {
                LocalDataUpdater.INSTANCE.enqueue(this, (LocalData) event);

                return;
            } else if (event.hasSameFactory(ServerRegistry.TYPE_ModifyEvent)) {
                getServer().sessionHandler().accepts((ModifyEvent) event);

                return;
            }
        }

        super.dispatch(event);
    }

    /**
     * The user's own presence goes to the roster entry of the contact it is sent to; one directed to
     * the user (a contact's probe or subscription that came over a server link) goes on to the
     * user's clients, as ChatSession.handlePresence passes a contact's presence on.
     */
    private void routeEvent(PresenceStanza e) {
        if (!getJid().equals(e.fromAddress)) {
            EntryRegistry.INSTANCE.handleRemoved(e);
            return;
        }
        // Relies on getItem returning an entry for the normalized target address.
        userManager.getHandler().getItem(e.toAddress.toNormalized()).handlePresence(e);
    }


    /**
     * Any group configuration change empties the checker's grant cache, so permissions are worked
     * out again on next use.
     */
    @Override
    public void onEvent(GroupConfig e) {

        // Recheck filters
        hudHandler.grantCache.clear();
    }

    public ContextFilter getHudHandler() {
        return hudHandler;
    }

    public String getUserName() {
        // Returns the MD5 digest of the JID's user part, not the name itself.
        return Md5Util.digestString(getJid().user);
    }

    public String getPassword() {
        return Md5Util.digestString(password);
    }

    /** The password as the users file gives it (DIGEST-MD5 logins need it). */
    String getClearPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onStart() {
        if (userManager != null) {
            userManager.getHandler().startUp();
        }
    }

    public void setStatus(VersionStamp timestamp) {
        if (current != null) {
            ((User) current).listTimestamp = timestamp;
        }
    }

    /**
     * The argument must be in digest form, since it is compared with getPassword; an
     * unauthenticated session always fails.
     */
    public boolean checkPassword(String password) {
        if (!isAuthenticated()) {
            return false;
        } else if (!ObjectUtils.equals(password, getPassword())) {
            return false;
        }

        return true;
    }

    public boolean isAuthenticated() {
        // Needs a user record flagged inHud, so taking a user out of the HUD also makes
        // checkPassword fail.
        return current != null && ((User) current).inHud;
    }

    public void sendPacket(ServerName p) {
        if (getPresence() == Presence.offline) {

            // Nothing is sent while offline
            return;
        }

        userManager.getHandler().refreshServer(p);
    }


    public void removeUser(Jid user) {
        userManager.getHandler().removeContact(user);
    }

    public void incrementLoginFailures() {
        this.loginFailureCount++;
    }


    public void updateClientInfo(Delivery m) {
        // A successful login clears the failure streak, which is reset only here. A client that
        // sends no version is recorded as "3.0.002074 or earlier", and other missing fields as
        // N/A. Interning lets sessions with equal values share one string.
        loginSuccessCount++;
        loginFailureCount = 0;
        clientVersion = ((m.version == null ? "3.0.002074 or earlier"
                : m.version)).intern();

        osName = (m.osName == null ? "N/A" : m.osName).intern();
        edition = ((m.edition == null ? "N/A"
                : m.edition)).intern();
        jvmVersion = ((m.jvmVersion == null ? "N/A"
                : m.jvmVersion)).intern();
    }

    @Override
    public void addAttributes(XmlElement ds) {
        super.addAttributes(ds);

        ds.setInt("login.error", loginFailureCount);
        ds.setInt("login.ok", loginSuccessCount);
        ds.addAttribute("hudClient.version", clientVersion);
        ds.addAttribute("hudClient.os", osName);
        ds.addAttribute("hudClient.edition", edition);
        ds.addAttribute("hudClient.jvm", jvmVersion);

        try {
            // Only the first login session's host name is added; any exception, such as a failed
            // host lookup, just leaves the ip attribute out.
            Iterator i = EntryRegistry.INSTANCE.fetchEntries(
                    getJid()).iterator();

            if (i.hasNext()) {
                ds.addAttribute("ip",
                        ((LoginSession) i.next()).getRemoteAddress().getHostName());
            }
        } catch (Exception e) {

            // DNS fault, etc
        }
    }


    public boolean applyVisibility(ActionVisitor filter) {
        if (filter instanceof PresenceVisibility) {
            PresenceVisibility ev = (PresenceVisibility) filter;
            // An entry is visible for the user's own JID or when excludes returns true for it;
            // other filter types are left untouched, and the method returns true in every case.
            ev.visible = getJid().equals(ev.jid) || getHudHandler().excludes(ev.jid);
        } else if (filter instanceof RosterVisibility) {
            RosterVisibility ev = (RosterVisibility) filter;
            ev.visible = getJid().equals(ev.jid) || getHudHandler().excludes(ev.jid);
        }

        return true;
    }


    @Override
    public void onUpdate(String action, Map params) {

        // Admin actions are matched by name; an unknown action does nothing.
        if ("forceUpdate".equals(action)) {
            Log.logSevere("Admin force autoupdate for " + getJid());

            ActionElement m = new ActionElement();

            m.fromAddress = getServer().getServerJid();
            m.toAddress = getJid();
            userManager.broadcast(m);
        } else if ("forceReconnect".equals(action)) {

            // Disconnects each registered connection whose user is this JID, so all of the user's
            // logins drop, not just one.
            for (ClientConnection ses : (Collection<ClientConnection>) ConnectionRegistry
                    .getInstance().getItems(
                            XmppS2cConnection.loadKeyStore())) {
                LoginSession s = (LoginSession) ses;

                if (getJid().equals(s.getUser())) {
                    s.disconnect();
                }
            }
        } else if ("forceResetGroups".equals(action)) {
            userManager.getHandler().resetGroups();
        } else if ("requestHUDModel".equals(action)) {
            RemoteCallResult m = new RemoteCallResult();

            m.fromAddress = getServer().getServerJid();
            m.toAddress = getJid();

            String[] requests = (String[]) params.get("request");

            if (requests != null) {
                // Only the first non-blank request is sent, and the return then ends onUpdate;
                // with no request parameter nothing is sent.
                for (String s : requests) {
                    if (!StringUtils.isBlank(s)) {
                        m.requestText = s;
                        userManager.broadcast(m);

                        return;
                    }
                }
            }
        } else if (StringUtils.equals("maintanceDisconnect", action)) {
            // Several values of one parameter are joined with spaces, so durations "30" and "60"
            // become "30 60", which does not parse and leaves seconds at 0.
            String text = StringUtils.join((String[]) params.get("message"), " ");
            String duration = StringUtils.join((String[]) params.get("duration"),
                    " ");
            int seconds = 0;

            try {
                seconds = Integer.parseInt(duration);
            } catch (NumberFormatException e) {

                // Missing or non-numeric duration: send the notice without one
            }
            TextMessageFrame msg = new TextMessageFrame(getJid(), text,
                    seconds);

            msg.toAddress = getJid();
            dispatch(msg);
        }
    }


    public String getDisplayName() {
        // Falls back to "Stranger" until a user record is set.
        return current == null ? "Stranger" : ((User) current).firstName;
    }


    public String getClientVersion() {
        return clientVersion;
    }

    public void setSessionInfo(DepartmentProfile info) {
        this.sessionInfo = info;
    }


    public DepartmentProfile getSessionInfo() {
        return sessionInfo;
    }


    @Override
    public boolean accepts(AbstractEvent e) {
        // The parent's checks run first; the permission checker's canReadMessage is consulted only
        // for events the parent accepts.
        if (!super.accepts(e)) {
            return false;
        }

        if (!hudHandler.canReadMessage(e)) {
            return false;
        }

        return true;
    }

    @Override
    protected void onVisit(ChangeTracker f, Visitor c) {
        // Group sessions skip the parent's visit entirely.
        if (!isGroup()) {
            super.onVisit(f, c);
        }
    }


    @Override
    protected boolean shouldUpdate(AbstractEvent self, AbstractEvent o) {

        // Both events are cast to User, so only user records may reach this override.
        return onSessionUpdate((User) self, (User) o);
    }
}
