package server;

import java.io.IOException;

/**
 * Put the partner of a call connection on hold ("CallConnectionKickAction"): target is the user
 * the hold is done for (AsteriskChannel.handleHold, MeetMeKickHandler). The AMI "hold" event
 * populator is HoldEventParser.
 */
public class HoldEvent extends ActionTarget {
    public Jid target;

    @Override
    public PbxActionSerializer getSerializer() {
        return CallConnectionKickAction.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (target != null) {
            l.writeAttribute("target", target);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        target = t.connection.getJid("target");
    }
}
