package server;

import java.io.IOException;

/**
 * Serializes ServerInfoResponse as the response fields, then result code, additional info, server
 * time, user count, version, AMI version and branch.
 */
public class ServerInfoResponseSerializer extends ResponseCodec {
    public static final ServerInfoResponseSerializer INSTANCE = new ServerInfoResponseSerializer();

    public void readInfo(final ServerInfoResponse info, final RecordInput in, final int version) throws IOException {
        super.read(info, in, version);
        info.result = ResultCode.fromId(in.readUTF());
        info.additionalInfo = in.readUTF();
        info.currentTime = in.readLong();
        info.userCount = in.readInt();
        info.version = in.readUTF();
        info.ami = in.readUTF();
        info.branch = in.readUTF();
    }

    public void writeInfo(final ServerInfoResponse info, final PacketWriter out) throws IOException {
        super.write(info, out);
        out.writeUTF(info.result == null ? null : info.result.getCode());
        out.writeUTF(info.additionalInfo);
        out.writeLong(info.currentTime);
        out.writeInt(info.userCount);
        out.writeUTF(info.version);
        out.writeUTF(info.ami);
        out.writeUTF(info.branch);
    }

    protected boolean equalsInfo(final ServerInfoResponse info, final Object obj, final boolean strict) {
        if (info == obj)
            return true;
        if (info == null || obj == null)
            return false;
        if (!super.contentEquals(info, obj, strict))
            return false;
        final ServerInfoResponse other = (ServerInfoResponse) obj;
        return info.result == other.result && info.currentTime == other.currentTime && info.userCount == other.userCount
                && ObjectUtils.equals(info.additionalInfo, other.additionalInfo)
                && ObjectUtils.equals(info.version, other.version) && ObjectUtils.equals(info.ami, other.ami)
                && ObjectUtils.equals(info.branch, other.branch);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ServerInfoResponse createEmpty() {
        return new ServerInfoResponse();
    }

    @Override
    public String getEventName() {
        return "ServerInfo";
    }

    @Override
    protected boolean sameKind(final AbstractEvent event, final Object obj, final boolean strict) {
        return equalsInfo((ServerInfoResponse) event, obj, strict);
    }

    @Override
    public void write(final AbstractEvent event, final PacketWriter out) throws IOException {
        writeInfo((ServerInfoResponse) event, out);
    }

    @Override
    public void read(final AbstractEvent event, final RecordInput in, final int version) throws IOException {
        readInfo((ServerInfoResponse) event, in, version);
    }
}
