package server;

import java.io.IOException;

/**
 * Take a held call to an extension ("TransferHold2ExtAction"); hold tells whether the extension receives it on hold.
 */
public class AddressEvent extends ActionTarget {
    public Target target;
    public boolean hold;

    @Override
    public PbxActionSerializer getSerializer() {
        return TransferHold2Serializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (target != null) {
            l.writeAttribute("target", target);
        }
        l.writeAttribute("hold", hold);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        target = t.connection.getTarget("target");
        hold = t.connection.getBoolean("hold");
    }
}
