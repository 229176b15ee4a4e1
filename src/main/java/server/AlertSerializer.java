package server;

import java.io.IOException;

/**
 * Shared stateless serializer of alert messages (PopupAlertMessage). The format version is 0, and the
 * event name is "Alert".
 */
public class AlertSerializer extends NotifyType
{
    public static final AlertSerializer INSTANCE = new AlertSerializer();

    /**
     * After the base fields: type, alertId, message, title, displayTime, sender, entryId and
     * parameters. This must match the order in write.
     */
    public void read(PopupAlertMessage body, RecordInput in, int version) throws IOException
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

    public void write(PopupAlertMessage body, PacketWriter out) throws IOException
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
    protected boolean sameKind(PopupAlertMessage body, Object o, boolean thorough)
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
        PopupAlertMessage that = (PopupAlertMessage) o;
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
    public PopupAlertMessage createEmpty()
    {
        return new PopupAlertMessage();
    }

    @Override
    public String getEventName()
    {
        return "Alert";
    }

    /**
     * These overrides cast to PopupAlertMessage, so other payload types throw ClassCastException.
     */
    @Override
    protected boolean sameKind(AbstractEvent body, Object o, boolean thorough)
    {
        return sameKind((PopupAlertMessage) body, o, thorough);
    }

    @Override
    public void write(AbstractEvent body, PacketWriter out) throws IOException
    {
        write((PopupAlertMessage) body, out);
    }

    @Override
    public void read(AbstractEvent body, RecordInput in, int version) throws IOException
    {
        read((PopupAlertMessage) body, in, version);
    }
}
