package server;

import java.io.IOException;

/**
 * Asks whether the presence of jid may be shown to the sending user; the user's session answers in visible.
 */
public class PresenceVisibility extends ActionVisitor {
    public Jid jid;
    public boolean visible;

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (jid != null) {
            l.writeAttribute("jid", jid);
        }
        l.writeAttribute("visible", visible);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        jid = t.connection.getJid("jid");
        visible = t.connection.getBoolean("visible");
    }
}
