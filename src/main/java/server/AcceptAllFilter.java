/*
 * Implements the Visitor filter so that every check passes: each method returns true whatever its
 * argument, and isActive also reports true, so no event, number, device, address, server name, Jid
 * or extension is ever rejected.
 */
package server;

public class AcceptAllFilter implements Visitor {
    @Override
    public boolean canAccess(AbstractEvent evt) {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean acceptOriginalNumber(OriginalNumberExtension host) {
        return true;
    }

    @Override
    public boolean acceptDeviceId(DeviceId device) {
        return true;
    }

    @Override
    public boolean acceptExtensionAddress(ExtensionAddress distribution) {
        return true;
    }

    @Override
    public boolean acceptServerName(ServerName host) {
        return true;
    }

    @Override
    public boolean canAccessJid(Jid jid) {
        return true;
    }

    @Override
    public boolean acceptServerExtension(ServerExtension at) {
        return true;
    }
}
