package server;

import java.io.IOException;

/**
 * Take a parked call to an extension ("TransferPark2ExtAction").
 */
public class ForwardEvent extends ActionTarget {
    public boolean parked;
    public boolean blind;
    public String extension;
    public boolean announce;

    @Override
    public PbxActionSerializer getSerializer() {
        return TransferParkExtSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        l.writeAttribute("parked", parked);
        l.writeAttribute("blind", blind);
        if (extension != null) {
            l.writeAttribute("extension", (CharSequence) extension);
        }
        l.writeAttribute("announce", announce);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        parked = t.connection.getBoolean("parked");
        blind = t.connection.getBoolean("blind");
        extension = t.connection.getAttribute("extension");
        announce = t.connection.getBoolean("announce");
    }
}
