/*
 * Handles jabber:iq:roster queries for a logged-in session. A get fills a map from the user's
 * roster handler and sends it back. A set either updates a contact and schedules an item reply, or
 * removes the contact and schedules a reply carrying the outcome. The static helpers answer one
 * request with "result" or "error", or push a change to every session of the same user. The item
 * getters read from the query/item child; on any failure they log it and return a default.
 */
package server;

import java.util.Collection;
import java.util.HashMap;

public class RosterHandler extends QueuedIqHandler {

    private static final NamePair QUERY = new NamePair(
			"jabber:iq:roster", "query");
    private static final NamePair ITEM = new NamePair(
            "jabber:iq:roster", "item");
    private static final NamePair GROUP = new NamePair(
            "jabber:iq:roster", "group");

    public static final ProviderRegistry PROVIDER = new RosterFactory(QUERY);

    public RosterHandler(XmlElement element) {
        super(element);
    }

    public XmlElement getQuery() {
        return connection.findChildElement(QUERY);
    }

    protected void handleGet(LoginSession x) {
        final HudClientSession hud = findClient(x.getJid());

        final HashMap map = new HashMap();
        hud.userManager.getHandler().fillRoster(map);

        // Any failure while sending is logged rather than thrown, so the handler returns normally.
        try {
            x.send(new RosterResultSender(this, x, map));
        } catch (Throwable t) {
            Log.logException(t);
        }
    }

    protected void handleSet(LoginSession session) {
        final HudClientSession hud = findClient(session.getJid());

        final Jid userJid = getJid();
        final String userName = getItemName();
        final String userSubscription = getSubscription();
        final String group = getGroup();
        final String id = getId();

        boolean removed;
        // Any subscription other than "remove", null included, updates or creates the contact. The
        // reply is scheduled on the session rather than sent inline.
        if (!"remove".equals(userSubscription)) {
            RosterItem item = hud.userManager.getRoster().updateContact(userJid,
                    userName, userSubscription, group);
            session.schedule(new ItemSenderRunnable(this,
                    item, session, userJid, id));
        } else {
            // The outcome of removeContact is carried into the scheduled IqRunnable.
            removed = hud.userManager.getHandler().removeContact(userJid);
            session.schedule(new IqRunnable(this, removed, session, userJid, id));
        }
    }

    /**
     * A non-null item gives a "result" reply, a null item an "error"; msgID is passed along with
     * it.
     */
    protected static void sendResult(LoginSession id, RosterItem item,
            Jid jid, String msgID) {
        try {
            final String t = item != null ? "result" : "error";
            id.send(new IqSender(t, id, msgID));
        } catch (Throwable t) {
            Log.logException(t);
        }
    }

    /**
     * Same choice, driven by removed: true gives "result", false gives "error".
     */
    protected static void sendResult(LoginSession id, boolean removed,
            Jid jid, String id_) {
        try {
            final String t = removed ? "result" : "error";
            id.send(new IqTypePacket(t, id, id_));
        } catch (Throwable t) {
            Log.logException(t);
        }
    }

    /**
     * Notifies every session that EntryRegistry holds for the same user that userJid was removed.
     * Each push is addressed to that session's jid with a fresh clock-based id. A failure ends the
     * loop and is only logged.
     */
    static void sendRemove(LoginSession session, Jid userJid) {
        try {
            final Collection<LoginSession> sessions = (Collection<LoginSession>) EntryRegistry.INSTANCE
                    .fetchEntries(session.getUser());
            for (LoginSession userSession : sessions) {
                final Jid to = userSession.getJid();
                final String id = timestamp();
                userSession.send(new RosterRemoveIq(to, id, userJid));
            }
        } catch (Throwable t) {
            Log.logException(t);
        }
    }

    /**
     * Same fan-out for an updated item; a null item sends nothing.
     */
    protected static void sendItemPush(LoginSession session,
            final RosterItem item) {
        try {
            if (item != null) {
                final Collection<LoginSession> sessions = (Collection<LoginSession>) EntryRegistry.INSTANCE
                        .fetchEntries(session.getUser());
                for (LoginSession userSession : sessions) {
                    final String to = userSession.getJid().toString();
                    final String id = timestamp();
                    userSession.send(new RosterSetIq(to, id, item,
                            userSession));
                }
            }
        } catch (Throwable t) {
            Log.logException(t);
        }
    }

    /**
     * Ids are the current milliseconds, so two pushes in the same millisecond share an id.
     */
    private static String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * A failure, for example a missing query or item element, is logged and gives null.
     */
    private Jid getJid() {
        try {
            return getItemElement().getJid("jid");
        } catch(Throwable t) {
            Log.logException(t);
            return null;
        }
    }

    /**
     * A failure here gives "", whereas getJid and getSubscription give null.
     */
    private String getItemName() {
        try {
            return getItemElement().getAttribute("name");
        } catch (Throwable t) {
            Log.logException(t);
        }
        return "";
    }

    private String getSubscription() {
        try {
            return getItemElement().getAttribute("subscription");
        } catch(Throwable t) {
            Log.logException(t);
            return null;
        }
    }

    /**
     * No group child gives null, while a failure during the lookup gives "".
     */
    private String getGroup() {
        try {
            final XmlElement groupEl = getItemElement().findChildElement(GROUP);
            return groupEl == null ? null : groupEl.getInnerText();
        } catch(Throwable t) {
            Log.logException(t);
        }
        return "";
    }

    /**
     * If the first findChildElement returns null, the chained call throws; the getters above catch
     * that.
     */
    private XmlElement getItemElement() {
        return connection.findChildElement(QUERY).findChildElement(ITEM);
    }

    /**
     * The context is cast to LoginSession, so any other context type throws ClassCastException.
     */
    @Override
    protected void onSet(ProcessingContext context) {
        final LoginSession session = (LoginSession) context;
        handleSet(session);
    }

    @Override
    protected void onGet(ProcessingContext context) {
        final LoginSession session = (LoginSession) context;
        handleGet(session);
    }

}
