package server;

import java.io.IOException;

/**
 * Serializes ResultIq (the login result) as the response fields, then result code, uri, host and
 * port.
 */
public class LoginCompleteAction extends ResponseCodec {
    public static final LoginCompleteAction INSTANCE = new LoginCompleteAction();

    public void readResult(final ResultIq iq, final RecordInput in, final int version) throws IOException {
        super.read(iq, in, version);
        iq.result = ResultCode.fromId(in.readUTF());
        iq.uri = in.readUTF();
        iq.host = in.readUTF();
        iq.port = in.readInt();
    }

    public void writeResult(final ResultIq iq, final PacketWriter out) throws IOException {
        super.write(iq, out);
        out.writeUTF(iq.result == null ? null : iq.result.getCode());
        out.writeUTF(iq.uri);
        out.writeUTF(iq.host);
        out.writeInt(iq.port);
    }

    protected boolean equalsResult(final ResultIq iq, final Object obj, final boolean strict) {
        if (iq == obj)
            return true;
        if (iq == null || obj == null)
            return false;
        if (!super.contentEquals(iq, obj, strict))
            return false;
        final ResultIq other = (ResultIq) obj;
        return iq.result == other.result && iq.port == other.port
                && ObjectUtils.equals(iq.uri, other.uri) && ObjectUtils.equals(iq.host, other.host);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ResultIq createEmpty() {
        return new ResultIq();
    }

    @Override
    public String getEventName() {
        return "Result";
    }

    @Override
    protected boolean sameKind(final AbstractEvent event, final Object obj, final boolean strict) {
        return equalsResult((ResultIq) event, obj, strict);
    }

    @Override
    public void write(final AbstractEvent event, final PacketWriter out) throws IOException {
        writeResult((ResultIq) event, out);
    }

    @Override
    public void read(final AbstractEvent event, final RecordInput in, final int version) throws IOException {
        readResult((ResultIq) event, in, version);
    }
}
