package server;

import java.io.IOException;

/**
 * Transfer the connection acted on to the hold of an extension ("TransferHoldAction").
 */
public class RedirectEvent extends ActionTarget {
    public String target;

    @Override
    public PbxActionSerializer getSerializer() {
        return TransferHoldAction.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (target != null) {
            l.writeAttribute("target", (CharSequence) target);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        target = t.connection.getAttribute("target");
    }
}
