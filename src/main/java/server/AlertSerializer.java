package server;

import java.io.IOException;

/**
 * Shared stateless serializer of alert messages (AlertMessage2). The format version is 0, and the
 * event name is "Alert".
 */
public class AlertSerializer extends NotifyType
{
    public static final AlertSerializer INSTANCE = new AlertSerializer();

    /**
     * After the base fields: type, alertId, message, title, displayTime, sender, entryId and
     * parameters. This must match the order in write.
     */
    public void read(AlertMessage2 body, RecordInput in, int version) throws IOException
    {
        super.read(body, in, version);
        body.type = in.readUTF();
        body.alertId = in.readUTF();
        body.message = in.readUTF();
        body.title = in.readInt();
        body.displayTime = in.readInt();
        body.sender = in.readCallerId();
        body.entryId = in.readTarget();
        body.parameters = in.readStringMap();
    }

    public void write(AlertMessage2 body, PacketWriter out) throws IOException
    {
        super.write(body, out);
        out.writeUTF(body.type);
        out.writeUTF(body.alertId);
        out.writeUTF(body.message);
        out.writeInt(body.title);
        out.writeInt(body.displayTime);
        out.writeCallerId(body.sender);
        out.writeTarget(body.entryId);
        out.writeStringMap(body.parameters);
    }

    /**
     * Same reference is true, and a null on either side is false. After the base check every field
     * must be equal, with two nulls counting as equal.
     */
    protected boolean sameKind(AlertMessage2 body, Object o, boolean thorough)
    {
        if (body == o)
        {
            return true;
        }
        if ((body == null) || (o == null))
        {
            return false;
        }
        if (!super.sameKind(body, o, thorough))
        {
            return false;
        }
        AlertMessage2 that = (AlertMessage2) o;
        return ObjectUtils.equals(body.type, that.type)
                && ObjectUtils.equals(body.alertId, that.alertId)
                && ObjectUtils.equals(body.message, that.message)
                && body.title == that.title
                && body.displayTime == that.displayTime
                && ObjectUtils.equals(body.sender, that.sender)
                && ObjectUtils.equals(body.entryId, that.entryId)
                && ObjectUtils.equals(body.parameters, that.parameters);
    }

    @Override
    public int getVersion()
    {
        return 0;
    }

    @Override
    public AlertMessage2 createEmpty()
    {
        return new AlertMessage2();
    }

    @Override
    public String getEventName()
    {
        return "Alert";
    }

    /**
     * These overrides cast to AlertMessage2, so other payload types throw ClassCastException.
     */
    @Override
    protected boolean sameKind(AbstractEvent body, Object o, boolean thorough)
    {
        return sameKind((AlertMessage2) body, o, thorough);
    }

    @Override
    public void write(AbstractEvent body, PacketWriter out) throws IOException
    {
        write((AlertMessage2) body, out);
    }

    @Override
    public void read(AbstractEvent body, RecordInput in, int version) throws IOException
    {
        read((AlertMessage2) body, in, version);
    }
}
