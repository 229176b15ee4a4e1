package server;

import java.io.IOException;

/**
 * Move a held call of a user to the park ("TransferHoldToParkAction").
 */
public class LeaveEvent extends ActionTarget {
    public Jid user;

    @Override
    public PbxActionSerializer getSerializer() {
        return TransferHoldToParkAction.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (user != null) {
            l.writeAttribute("user", user);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        user = t.connection.getJid("user");
    }
}
