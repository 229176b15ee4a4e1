/*
 * Serializes the shared fields of permission events, held in a LoginConfig: after the parent
 * envelope it writes the login JID and then the permission id as UTF, and reads them back in that
 * order. The overridden hooks that take an event cast it to LoginConfig and funnel into the typed
 * readFields, writeFields and equalFields.
 */
package server;

import java.io.IOException;

public class PermissionSerializer extends NotifyType {
    public void readFields(LoginConfig eventDispatcher, RecordInput input, int version) throws IOException {
        super.readFields(eventDispatcher, input, version);
        eventDispatcher.login = input.readJid();
        eventDispatcher.permissionId = input.readUTF();
    }

    @Override
    protected boolean sameKind(AbstractEvent ac, Object eventDispatcher, boolean exact) {
        return equalFields((LoginConfig) ac, eventDispatcher, exact);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void writeEnvelope(AbstractEvent event, PacketWriter output) throws IOException {
        writeFields((LoginConfig) event, output);
    }

    @Override
    public void readFields(AbstractEvent event, RecordInput input, int version) throws IOException {
        readFields((LoginConfig) event, input, version);
    }

    /**
     * Not meant to be called: with assertions enabled this throws AssertionError, otherwise it
     * returns a fixed name.
     */
    @Override
    public String getEventName() {
        assert (false);
        return "AbstractPermission";
    }

    /**
     * With assertions disabled this returns null, so callers get no instance to fill.
     */
    @Override
    public LoginConfig createEmpty() {
        assert (false);
        return null;
    }

    /**
     * Checks identity first, then non-null arguments, the parent's comparison, and null-aware
     * equality of login and of permissionId.
     */
    protected boolean equalFields(LoginConfig eventDispatcher, Object ch, boolean exact) {
        return (eventDispatcher == ch) || ((eventDispatcher != null) && (ch != null) && super.sameKind(eventDispatcher, ch, exact)
                && (eventDispatcher.login == null ? ((LoginConfig) ch).login == null : eventDispatcher.login.equals(((LoginConfig) ch).login))
                && (eventDispatcher.permissionId == null ? ((LoginConfig) ch).permissionId == null : eventDispatcher.permissionId.equals(((LoginConfig) ch).permissionId)));
    }

    public void writeFields(LoginConfig eventDispatcher, PacketWriter output) throws IOException {
        super.writeEnvelope(eventDispatcher, output);
        output.writeJid(eventDispatcher.login);
        output.writeUTF(eventDispatcher.permissionId);
    }

    public static final PermissionSerializer INSTANCE = new PermissionSerializer();
}
