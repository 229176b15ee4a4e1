package server;

import java.io.IOException;

/**
 * Mute or unmute the connection acted on ("CallConnectionMuteAction").
 */
public class MuteEvent extends ActionTarget {
    public String connectionId;
    public boolean mute;

    @Override
    public PbxActionSerializer getSerializer() {
        return CallConnectionMuteSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (connectionId != null) {
            l.writeAttribute("connectionId", (CharSequence) connectionId);
        }
        l.writeAttribute("mute", mute);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        connectionId = t.connection.getAttribute("connectionId");
        mute = t.connection.getBoolean("mute");
    }
}
