package server;

import java.util.List;

/**
 * The registration status of one device as its runtime publishes it: the server it comes from, the
 * device, the status text and the jids of the device's users. The peer list keeps the latest one per
 * device and folds them into its PresenceMap.
 */
public class PresenceStatus extends AbstractStateHolder {
    public ServerName key;
    public DeviceId deviceId;
    public String status;
    public List users;

    @Override
    public PresenceStatusSerializer getTypedSerializer() {
        return PresenceStatusSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("server", key).attribute("device", deviceId).attribute("status", status).attribute("users", users).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        readAddresses(in);
        key = in.connection.getServerRef("server");
        deviceId = in.connection.getDeviceId("device");
        status = in.connection.getAttribute("status");
        users = in.connection.getJidList("users");
    }
}
