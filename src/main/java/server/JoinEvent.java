package server;

import java.io.IOException;

/**
 * Hand the call on a connection to a HUD user: the linked channel is transferred to the user's
 * extension and the user becomes the call's agent (CallSession.handleJoin). The AMI queue "join"
 * event populator is JoinEventParser.
 */
public class JoinEvent extends ActionTarget {
    public Jid user;

    @Override
    public PbxActionSerializer getSerializer() {
        return JoinEventSerializer.INSTANCE;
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
