package server;

import java.io.IOException;

/**
 * Barge into the call of the connection acted on ("CallBarge"); bargeTarget is the user whose call is barged into.
 */
public class RedirectStateEvent extends ActionTarget {
    public Jid bargeTarget;

    @Override
    public PbxActionSerializer getSerializer() {
        return CallBargeType.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (bargeTarget != null) {
            l.writeAttribute("bargeTarget", bargeTarget);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        bargeTarget = t.connection.getJid("bargeTarget");
    }
}
