/*
 * Serializes AddressEvent records named TransferHold2ExtAction at version 0, adding a target and a
 * hold flag after the parent's state. The overridden readState, writeState and equalsState cast to
 * AddressEvent and forward to readFields, writeFields and equalsFields. Those methods handle the
 * parent's part first through super.
 */
package server;

import java.io.IOException;

public class TransferHold2Serializer extends CallConnectionProcessor {

    public static final TransferHold2Serializer INSTANCE = new TransferHold2Serializer();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public AddressEvent createEmpty() {
        return new AddressEvent();
    }

    public void readFields(AddressEvent that, RecordInput input, int version) throws IOException {
        // Here super is needed, not this: readState is the override and would call readFields
        // again without end.
        super.readState(that, input, version);

        // Reading target and then hold matches the order writeFields uses.
        that.target = input.readTarget();
        that.hold = input.readBoolean();
    }

    public void writeFields(AddressEvent that, PacketWriter output) throws IOException {
        super.writeState(that, output);

        output.writeTarget(that.target);
        output.writeBoolean(that.hold);
    }
    
    protected boolean equalsFields(AddressEvent that, final Object thatObject, final boolean oppositeNullCheckFirst) {
        if (that == thatObject){
            return true;
        }
          
        // The same object counts as equal and a null on either side as unequal, before any field
        // is read.
        if ((that == null) || (thatObject == null)) {
            return false;
        }
            
        if (!super.equalsState(that, thatObject, oppositeNullCheckFirst)) {
            return false;
        }
        
        // The cast throws if thatObject is not an AddressEvent; target compares null-aware, so two
        // null targets count as equal.
        AddressEvent other = (AddressEvent)thatObject;
        
        if (that.target == null) {
            if (other.target != null) {
                return false;
            }
        } else if (!that.target.equals(other.target)) {
            return false;
        }
        
        if (that.hold != other.hold) {
            return false;
        }

        return true;
    }

    @Override
    public String getEventName() {
        return "TransferHold2ExtAction";
    }

    /**
     * The call hierarchy's state hooks, narrowed to AddressEvent.
     */
    @Override
    public void readState(final ActionTarget object, final RecordInput reader, final int version) throws IOException {
        readFields((AddressEvent) object, reader, version);
    }

    @Override
    public void writeState(final ActionTarget object, final PacketWriter writer) throws IOException {
        writeFields((AddressEvent) object, writer);
    }

    @Override
    protected boolean equalsState(final ActionTarget object, final Object o, final boolean checkIds) {
        return equalsFields((AddressEvent) object, o, checkIds);
    }
    
}
