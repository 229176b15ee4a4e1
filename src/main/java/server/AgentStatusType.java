/*
 * Describes the "AgentStatus" event at version 0. It creates empty LoggedStateAction instances,
 * compares them and serializes them. Comparing, writing and reading each let NotifyType handle the
 * inherited fields first, then handle the single logged flag. writeFields and readFields must keep
 * the same field order, or a written record reads back wrongly. Callers use the shared INSTANCE.
 */
package server;

import java.io.IOException;

public class AgentStatusType
extends NotifyType
{

    @Override
    public LoggedStateAction createEmpty()
    {
        return new LoggedStateAction();
    }

    @Override
    protected boolean sameKind( AbstractEvent base, Object other, boolean femtoFast )
    {
        return equalFields( (LoggedStateAction) base, other, femtoFast );
    }

    protected boolean equalFields( LoggedStateAction base, Object other, boolean femtoFast )
    {
        // Identical references are equal at once, including both being null, so neither the null
        // check nor the cast below is reached.
        if ( base == other )
            return true;
        if ( base == null || other == null )
            return false;
        // The inherited fields are compared first. The cast below assumes that other is a
        // LoggedStateAction.
        if ( !super.sameKind( base, other, femtoFast ) )
            return false;
        else
        {
            LoggedStateAction casted = (LoggedStateAction) other;
            // Past the parent check, only the logged flag can make two actions differ.
            if ( base.logged != casted.logged )
                return false;
            return true;
        }
    }

    @Override
    public String getEventName()
    {
        return "AgentStatus";
    }

    @Override
    public int getVersion()
    {
        // read receives the stored version, and this type has only version 0.
        return 0;
    }

    @Override
    public void write( AbstractEvent obj, PacketWriter writer )
    throws IOException
    {
        writeFields( (LoggedStateAction) obj, writer );
    }

    @Override
    public void read( AbstractEvent base, RecordInput reader, int version )
    throws IOException
    {
        readFields( (LoggedStateAction) base, reader, version );
    }

    public void writeFields( LoggedStateAction obj, PacketWriter writer )
    throws IOException
    {
        // Parent fields are written before the logged flag, matching the read order in readFields.
        super.write( obj, writer );
        writer.writeBoolean( obj.logged );
    }

    public void readFields( LoggedStateAction base, RecordInput reader, int version )
    throws IOException
    {
        super.read( base, reader, version );
        // This must read exactly the one boolean that writeFields wrote after the parent's fields.
        base.logged = reader.readBoolean();
    }

    public static final AgentStatusType INSTANCE = new AgentStatusType();
}
