package server;

import java.io.IOException;

/**
 * Take a parked call to the external number given as the action's value ("TransferPark2ExternalAction"); timestamp is when the call was parked.
 */
public class TransferParkExternalAction extends ActionTarget {
    public Long timestamp;

    @Override
    public PbxActionSerializer getSerializer() {
        return TransferParkExternalSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (timestamp != null) {
            l.writeAttribute("timestamp", timestamp.longValue());
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        String timestampText = t.connection.getAttribute("timestamp");
        timestamp = timestampText == null ? null : Long.valueOf(t.connection.getLong("timestamp"));
    }
}
