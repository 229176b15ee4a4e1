package server;

import java.util.Iterator;

/**
 * A user's presence sent to others: the show value, the status text and the priority. The status
 * field holds the presence type of the stanza, if one was given.
 */
public class PresencePacket extends AbstractDefaults {

    public PresenceType status;
    public Presence show;
    public String message;
    public int priority;

    public PresencePacket() {
    }

    public PresencePacket(Jid from, Presence show, String message, int priority) {
        this.fromAddress = from;
        this.show = show;
        this.message = message;
        this.priority = priority;
    }

    @Override
    public PresenceSerializer getDefaultResult() {
        return PresenceSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writePresence(writer);
    }

    /**
     * In plain mode the presence element is left open so that writePresence can add the type
     * attribute before endElement.
     */
    @Override
    protected void writeHeader(XmlWriter ew) {
        if (ew.isExtended()) {
            super.writeHeader(ew);
        } else {
            ew.openElement("presence");
            ew.attribute("from", fromAddress);
            ew.attribute("to", toAddress);
        }
    }

    @Override
    protected void writeFooter(XmlWriter ew) {
        if (ew.isExtended()) {
            super.writeFooter(ew);
        } else {
            ew.closeElement("presence");
        }
    }

    /**
     * Offline is sent as an unavailable presence; available has no show element.
     */
    private void writePresence(XmlWriter ew) {
        writeHeader(ew);
        if (status != null) {
            ew.attribute("type", status.getCode());
        } else if (show == Presence.offline) {
            ew.attribute("type", PresenceType.unavailable.getCode());
        }
        ew.endElement();
        if (show != null && show != Presence.available && show != Presence.offline) {
            ew.openElement("show").endElement().text(show.getCode()).closeElement("show");
        }
        if (message != null) {
            ew.openElement("status").endElement().text(XmlEscaper.escape(message)).closeElement("status");
        }
        ew.openElement("priority").endElement().text(Integer.toString(priority)).closeElement("priority");
        writeFooter(ew);
    }

    @Override
    protected void readContent(StanzaBase iq) {
        readAddresses(iq);
        String type = iq.connection.getAttribute("type");
        status = type == null ? null : PresenceType.fromCode(type);
        show = PresenceType.unavailable == status ? Presence.offline : Presence.available;
        for (Iterator it = iq.connection.getChildElements().iterator(); it.hasNext();) {
            XmlElement xe = (XmlElement) it.next();
            if (StringUtils.equals("show", xe.name)) {
                show = Presence.fromString(xe.getInnerText());
            } else if (StringUtils.equals("status", xe.name)) {
                message = xe.getInnerText();
            } else if (StringUtils.equals("priority", xe.name)) {
                priority = ObjectUtils.toInt(xe.getInnerText(), 0);
            }
        }
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getDefaultResult();
    }
}
