/*
 * Reads, writes, hashes and compares PresencePacket objects. Each typed method first handles the
 * fields of the parent type through ChatType, then message, show and priority. The AbstractEvent
 * overrides at the end cast to PresencePacket and pass the call to the typed methods. A
 * ClassCastException follows if another event type is given. INSTANCE is the shared instance.
 */
package server;

import java.io.IOException;

/**
 * Serializes and deserializes presence packets. PresenceSerializer.INSTANCE is a singleton instance of this type.
 * 
 */
public class PresenceSerializer extends ChatType
{
    /** Singleton instance of this serializer. */
    public static final PresenceSerializer INSTANCE = new PresenceSerializer();

    /**
     * Reads fields in the exact order writeTo writes them: parent fields, message, show code,
     * priority. Changing one order without the other corrupts every later field.
     */
    public void readFrom(PresencePacket object, RecordInput in, int version) throws IOException
    {
        super.read(object, in, version);

        object.message = in.readUTF();
        String s = in.readUTF();
        // A null code leaves show null instead of calling fromString. Otherwise
        // Presence.fromString turns the code back into a value.
        object.show = s == null ? null : Presence.fromString(s);
        object.priority = in.readInt();
    }

    public void writeTo(PresencePacket object, PacketWriter out) throws IOException
    {
        super.write(object, out);
        out.writeUTF(object.message);
        // show is stored as its code string, which Presence.fromString reverses on read.
        out.writeUTF(object.show == null ? null : object.show.getCode());
        out.writeInt(object.priority);
    }

    /**
     * Folds the parent hash with status, show, message and priority using 31 as the multiplier.
     * Null fields add 0. Example: parent hash 0, all three objects null and priority 5 gives
     * 31·31·31·0 + 5 = 5.
     */
    public int computeHash(PresencePacket object)
    {
        final int PRIME = 31;
        int hash = super.computeHash(object);

        hash = PRIME * hash + (object.status == null ? 0 : object.status.hashCode());
        hash = PRIME * hash + (object.show == null ? 0 : object.show.hashCode());
        hash = PRIME * hash + (object.message == null ? 0 : object.message.hashCode());
        hash = PRIME * hash + object.priority;

        return hash;
    }

    /**
     * Checks identity first, then null, then the parent's sameKind check. After that it compares
     * message, show (both null counts as equal) and priority, and returns false at the first
     * difference.
     */
    protected boolean equalsOf(PresencePacket object, Object other, boolean check)
    {
        if (object == other)
        {
            return true;
        }

        if (object == null || other == null)
        {
            return false;
        }

        if (!super.sameKind(object, other, check))
        {
            return false;
        }

        PresencePacket otherObject = (PresencePacket) other;

        if (object.message == null)
        {
            if (otherObject.message != null)
            {
                return false;
            }
        }
        else if (!object.message.equals(otherObject.message))
        {
            return false;
        }

        if (object.show == null)
        {
            if (otherObject.show != null)
            {
                return false;
            }
        }
        else if (!object.show.equals(otherObject.show))
        {
            return false;
        }

        if (object.priority != otherObject.priority)
        {
            return false;
        }

        return true;
    }

    @Override
    public int getVersion()
    {
        // Version 0 is the format this serializer reports.
        return 0;
    }

    @Override
    public PresencePacket createEmpty()
    {
        return new PresencePacket();
    }

    @Override
    public String getEventName()
    {
        return "Presence";
    }

    @Override
    protected boolean sameKind(AbstractEvent object, Object other, boolean check)
    {
        // Routes the generic equality hook to the typed comparison.
        return equalsOf((PresencePacket) object, other, check);
    }

    @Override
    public int computeHash(AbstractEvent object)
    {
        return computeHash((PresencePacket) object);
    }

    @Override
    public void write(AbstractEvent object, PacketWriter out) throws IOException
    {
        writeTo((PresencePacket) object, out);
    }

    @Override
    public void read(AbstractEvent object, RecordInput in, int version) throws IOException
    {
        // The version read from the stream is passed on to readFrom, which hands it to the parent
        // read.
        readFrom((PresencePacket) object, in, version);
    }
}
