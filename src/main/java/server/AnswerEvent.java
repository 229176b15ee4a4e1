package server;

import java.io.IOException;

/**
 * Hang up the connection acted on ("CallConnectionHangupAction"), with the reason the client gives.
 */
public class AnswerEvent extends ActionTarget {
    public String reason;

    @Override
    public PbxActionSerializer getSerializer() {
        return CallConnectionHangupActionSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (reason != null) {
            l.writeAttribute("reason", (CharSequence) reason);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        reason = t.connection.getAttribute("reason");
    }
}
