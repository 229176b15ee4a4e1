/*
 * Serializes a roster result: an iq of type result sent to the account's server with the owner's
 * id, wrapping a jabber:iq:roster query. handle requires the flusher to be an XmlWriter.
 */
package server;

import java.util.Iterator;
import java.util.Map;

class RosterResultSender extends PacketHandler {
    final LoginSession account;
    final Map items;
    final RosterHandler owner;

    RosterResultSender(RosterHandler owner, LoginSession account, Map items) {
        this.owner = owner;
        this.account = account;
        this.items = items;
    }

    public void writeTo(final XmlWriter builder) {
        builder.write("<iq type=\"result\"").attribute("to", account.getServerName()).attribute("id", (CharSequence) owner.getId()).endElement();
        builder.write("<query xmlns=\"jabber:iq:roster\">");
        // Items are written in the map's value iteration order, and every value must be a
        // RosterItem or the cast fails.
        for (final Iterator iterator = items.values().iterator(); iterator.hasNext();) {
            final RosterItem rosterItem = (RosterItem) iterator.next();
            rosterItem.writeXml(builder, account);
        }
        builder.write("</query></iq>");
    }

    @Override
    public void handle(BufferFlusher flusher) {
        writeTo((XmlWriter) flusher);
    }
}
