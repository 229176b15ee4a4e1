/*
 * Serializer singleton for roster update events, at version 0 and named Roster. Its generic read,
 * write and sameKind overrides cast to RosterUpdateEvent and delegate to the roster-specific
 * methods, which handle the base fields through the superclass before the roster's own two fields.
 */
package server;

import java.io.IOException;

/**
 * Serializes RosterUpdateEvent as the base fields, then full, then rosterStamp.
 */
public class RosterSerializer extends ObjectSerializer {
    public static final RosterSerializer INSTANCE = new RosterSerializer();

    /**
     * Reads in the same order writeRoster writes: base fields, the full flag, then the version
     * stamp. Changing one side without the other misaligns the stream.
     */
    public void readRoster(RosterUpdateEvent event, RecordInput in, int i) throws IOException {
        super.read(event, in, i);
        event.full = in.readBoolean();
        event.rosterStamp = in.readVersionStamp();
    }

    public void writeRoster(RosterUpdateEvent event, PacketWriter out) throws IOException {
        super.write(event, out);
        out.writeBoolean(event.full);
        out.writeVersionStamp(event.rosterStamp);
    }

    /**
     * Same object gives true, and null on either side gives false. Otherwise the base kind, then
     * full, then rosterStamp must match.
     */
    protected boolean sameRoster(RosterUpdateEvent event, Object object, boolean flag) {
        if(event == object) {
            return true;
        } else if(event != null && object != null) {
            if(!super.sameKind(event, object, flag)) {
                return false;
            } else {
                RosterUpdateEvent other = (RosterUpdateEvent)object;
                if(event.full != other.full) {
                    return false;
                } else if(event.rosterStamp == null) {
                    if(other.rosterStamp != null) {
                        return false;
                    }
                } else if(!event.rosterStamp.equalsStamp(other.rosterStamp)) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public RosterUpdateEvent createEmpty() {
        return new RosterUpdateEvent();
    }

    @Override
    public String getEventName() {
        return "Roster";
    }

    @Override
    protected boolean sameKind(AbstractEvent event, Object object, boolean flag) {
        // Each override casts its AbstractEvent to RosterUpdateEvent, so passing any other event
        // type throws ClassCastException.
        return this.sameRoster((RosterUpdateEvent)event, object, flag);
    }

    @Override
    public void write(AbstractEvent event, PacketWriter out) throws IOException {
        this.writeRoster((RosterUpdateEvent)event, out);
    }

    @Override
    public void read(AbstractEvent event, RecordInput in, int i) throws IOException {
        this.readRoster((RosterUpdateEvent)event, in, i);
    }
}
