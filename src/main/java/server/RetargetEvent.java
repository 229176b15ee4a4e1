package server;

import java.io.IOException;

/**
 * Transfer the connection acted on to an external number ("TransferExt2ExternalAction"), attended or blind.
 */
public class RetargetEvent extends ActionTarget {
    public boolean attended;
    public String target;

    @Override
    public PbxActionSerializer getSerializer() {
        return TransferExt2ExternalSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        l.writeAttribute("attended", attended);
        if (target != null) {
            l.writeAttribute("target", (CharSequence) target);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        attended = t.connection.getBoolean("attended");
        target = t.connection.getAttribute("target");
    }
}
