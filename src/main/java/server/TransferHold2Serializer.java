package server;

import java.io.IOException;

public class TransferHold2Serializer extends CallConnectionProcessor<AddressEvent> {

    public static final TransferHold2Serializer INSTANCE = new TransferHold2Serializer();

    /**
     * Format version 0. readFields reads the same fields whatever version it is given.
     */
    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public AddressEvent createEmpty() {
        return new AddressEvent();
    }

    /**
     * Reads the superclass fields, then target and hold. This is the order writeFields writes
     * them, and the two must stay in step.
     */
    public void readFields(AddressEvent that, RecordInput input, int version) throws IOException {
        super.readFields(that, input, version);

        that.target = input.readExtension();
        that.hold = input.readBoolean();
    }

    public void writeFields(AddressEvent that, PacketWriter output) throws IOException {
        super.writeFields(that, output);

        output.writeExtension(that.target);
        output.writeBoolean(that.hold);
    }
    
    /**
     * A null target equals only a null target. The hold flags must also match.
     */
    protected boolean equalsFields(AddressEvent that, final Object thatObject, final boolean oppositeNullCheckFirst) {
        if (that == thatObject){
            return true;
        }
          
        if ((that == null) || (thatObject == null)) {
            return false;
        }
            
        if (!super.equalsFields(that, thatObject, oppositeNullCheckFirst)) {
            return false;
        }
        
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
    public String getName() {
        return "TransferHold2ExtAction";
    }
    
}
