/*
 * Serializes AMIVersion packets. Reading and writing first handle the base ObjectSerializer fields
 * and then one UTF string attribute, so both directions must keep that order. The AbstractEvent
 * overrides cast to AmiPacket and forward to the typed methods. sameKind adds a null-aware
 * comparison of the attribute to the base check.
 */
package server;

import java.io.IOException;

public class VersionMessageSerializer
    extends ObjectSerializer
{
    public static final VersionMessageSerializer INSTANCE = new VersionMessageSerializer();

    public void read(AmiPacket message, RecordInput reader, int version)
        throws IOException
    {
        super.read(message, reader, version);
        // The read order must mirror write below: base fields first, then the attribute.
        message.amiAttribute = reader.readUTF();
    }

    public void write(AmiPacket message, PacketWriter writer)
        throws IOException
    {
        super.write(message, writer);
        writer.writeUTF(message.amiAttribute);
    }

    protected boolean sameKind(AmiPacket a, Object b, boolean allowIdMismatch)
    {
        if(a == b)
            return true;
        if(a == null || b == null)
            return false;
        if(!super.sameKind(a, b, allowIdMismatch))
            return false;
        AmiPacket that = (AmiPacket)b;
        // Two null attributes count as equal; null against a non-null value does not.
        if(a.amiAttribute == null)
        {
            if(that.amiAttribute != null)
                return false;
        }
        else
        if(!a.amiAttribute.equals(that.amiAttribute))
            return false;
        return true;
    }

    @Override
    public int getVersion()
    {
        return 0;
    }

    @Override
    public AmiPacket createEmpty()
    {
        return new AmiPacket();
    }

    @Override
    public String getEventName()
    {
        return "AMIVersion";
    }

    @Override
    protected boolean sameKind(AbstractEvent event, Object other, boolean allowIdMismatch)
    {
        // Every event passed here must be an AmiPacket; any other type throws ClassCastException.
        return sameKind((AmiPacket)event, other, allowIdMismatch);
    }

    @Override
    public void write(AbstractEvent event, PacketWriter writer)
        throws IOException
    {
        write((AmiPacket)event, writer);
    }

    @Override
    public void read(AbstractEvent event, RecordInput reader, int version)
        throws IOException
    {
        read((AmiPacket)event, reader, version);
    }
}
