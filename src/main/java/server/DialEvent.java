package server;

import java.io.IOException;

/**
 * Recording control on the connection acted on: action is on, off, pause or unpause.
 */
public class DialEvent extends ActionTarget {
    public String action;

    @Override
    public PbxActionSerializer getSerializer() {
        return DialEventSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (action != null) {
            l.writeAttribute("action", (CharSequence) action);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        action = t.connection.getAttribute("action");
    }
}
