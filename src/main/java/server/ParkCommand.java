/*
 * Writes a Park action as three fields: timeout, the parking lot under channel2, and channel.
 * writeBody casts the generic action, so it must receive a ParkAction.
 */
package server;

public class ParkCommand extends ActionBase {
    @Override
    public String getAction() {
        return "Park";
    }

    protected void writeParkFields(Buffer buffer, ParkAction action) {
        writeField(buffer, "timeout", action.getTimeout());
        writeField(buffer, "channel2", action.getParkingLot());
        writeField(buffer, "channel", action.getChannel());
    }

    @Override
    protected void writeBody(Buffer buffer, Action action) {
        writeParkFields(buffer, (ParkAction) action);
    }
}
