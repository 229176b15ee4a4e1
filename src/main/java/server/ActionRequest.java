package server;

import java.io.IOException;

/**
 * A change a client asks of its roster (ContactRoster.handleAction): the action name
 * ("contact-add", "contact-delete", "contact-move", "group-add", "group-delete", "group-reset",
 * "groups-update", "group-page", "group-intercom", "group-voicemail"), the contact (jid, or an
 * address typed by the user), its display name, and the group (id and name) it applies to. The
 * action id of ActionDispatcher identifies the request.
 */
public class ActionRequest extends ActionDispatcher {
    public String action;
    public Jid jid;
    public String address;
    public String displayName;
    public String groupId;
    public String groupName;

    @Override
    public RosterActionSerializer getSerializer() {
        return RosterActionSerializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        XmlElement element = t.connection;
        action = element.getAttribute("action");
        jid = element.getJid("jid");
        address = element.getAttribute("address");
        displayName = element.getAttribute("displayName");
        groupId = element.getAttribute("groupId");
        groupName = element.getAttribute("groupName");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (action != null) {
            l.writeAttribute("action", (CharSequence) action);
        }
        if (jid != null) {
            l.writeAttribute("jid", jid);
        }
        if (address != null) {
            l.writeAttribute("address", (CharSequence) address);
        }
        if (displayName != null) {
            l.writeAttribute("displayName", (CharSequence) displayName);
        }
        if (groupId != null) {
            l.writeAttribute("groupId", (CharSequence) groupId);
        }
        if (groupName != null) {
            l.writeAttribute("groupName", (CharSequence) groupName);
        }
    }
}
