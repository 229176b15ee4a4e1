/*
 * Reads, writes and compares AlertMessage bodies for the event named "AlertDead", adding two UTF
 * strings, alertId then type, after whatever the NotifyType base handles. The overrides that take
 * an AbstractEvent cast it to AlertMessage and forward to the typed overloads, so a body of any
 * other class fails with ClassCastException. A single shared INSTANCE is exposed for callers.
 */
package server;

import java.io.IOException;

public class AlertDeadCodec extends NotifyType
{
    public static final AlertDeadCodec INSTANCE = new AlertDeadCodec();

    public void read(AlertMessage body, RecordInput in, int version) throws IOException
    {
        // The base fields come first on the stream and write keeps the same order, so read and
        // write must change together or every later field is misread.
        super.read(body, in, version);

        body.alertId = in.readUTF();
        body.type = in.readUTF();
    }

    public void write(AlertMessage body, PacketWriter out) throws IOException
    {
        super.write(body, out);
        out.writeUTF(body.alertId);
        out.writeUTF(body.type);
    }

    protected boolean sameKind(AlertMessage body, Object o, boolean thorough)
    {
        if (body == o)
        {
            return true;
        }
        if ((body == null) || (o == null))
        {
            return false;
        }
        // Field comparison runs only after the base comparison has agreed, with the same thorough
        // flag passed through.
        if (!super.sameKind(body, o, thorough))
        {
            return false;
        }
        AlertMessage that = (AlertMessage)o;
        // A null alertId or type matches only a null on the other side; otherwise String.equals
        // decides.
        if (body.alertId == null)
        {
            if (that.alertId != null)
            {
                return false;
            }
        }
        else if (!body.alertId.equals(that.alertId))
        {
            return false;
        }
        if (body.type == null)
        {
            if (that.type != null)
            {
                return false;
            }
        }
        else if (!body.type.equals(that.type))
        {
            return false;
        }
        return true;
    }

    @Override
    public int getVersion()
    {
        // read hands its version argument to the base unchanged and does not branch on it itself.
        return 0;
    }

    @Override
    public AlertMessage createEmpty()
    {
        return new AlertMessage();
    }

    @Override
    public String getEventName()
    {
        return "AlertDead";
    }

    @Override
    protected boolean sameKind(AbstractEvent body, Object o, boolean thorough)
    {
        return sameKind((AlertMessage)body, o, thorough);
    }

    @Override
    public void write(AbstractEvent body, PacketWriter out) throws IOException
    {
        write((AlertMessage)body, out);
    }

    @Override
    public void read(AbstractEvent body, RecordInput in, int version) throws IOException
    {
        read((AlertMessage)body, in, version);
    }
}
