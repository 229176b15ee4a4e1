package server;

import java.util.List;

/**
 * Published by a device that died: the server it comes from, the device and the users it still had.
 */
public class ChannelCopy extends AbstractStateHolder {
    public ServerName source;
    public DeviceId device;
    public List users;

    @Override
    public ChannelCopySerializer getTypedSerializer() {
        return ChannelCopySerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("server", source).attribute("device", device).attribute("users", users).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        readAddresses(in);
        source = in.connection.getServerRef("server");
        device = in.connection.getDeviceId("device");
        users = in.connection.getJidList("users");
    }
}
