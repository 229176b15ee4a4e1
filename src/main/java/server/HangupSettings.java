package server;

/**
 * A hangup cause: the PBX cause code and its text.
 */
public class HangupSettings {
    public final int code;
    public final String text;

    public HangupSettings(int code, String text) {
        this.code = code;
        this.text = text;
    }

    private static final java.util.Map KNOWN = new java.util.HashMap();

    static {
        Object[][] causes = {
            {1, "Unallocated (unassigned) number"}, {2, "No route to specified transmit network"},
            {3, "No route to destination"}, {6, "Channel unacceptable"},
            {7, "Call awarded and being delivered in an established channel"}, {16, "Normal Clearing"},
            {17, "User busy"}, {18, "No user responding"}, {19, "User alerting, no answer"},
            {21, "Call Rejected"}, {22, "Number changed"}, {27, "Destination out of order"},
            {28, "Invalid number format"}, {29, "Facility rejected"}, {30, "Response to STATus ENQuiry"},
            {31, "Normal, unspecified"}, {34, "Circuit/channel congestion"}, {38, "Network out of order"},
            {41, "Temporary failure"}, {42, "Switching equipment congestion"},
            {43, "Access information discarded"}, {44, "Requested channel not available"},
            {45, "Pre-empted"}, {50, "Facility not subscribed"}, {52, "Outgoing call barred"},
            {54, "Incoming call barred"}, {57, "Bearer capability not authorized"},
            {58, "Bearer capability not presently available"}, {65, "Bearer capability not implemented"},
            {66, "Channel not implemented"}, {69, "Facility not implemented"},
            {81, "Invalid call reference value"}, {88, "Incompatible destination"},
            {95, "Invalid message unspecified"}, {96, "Mandatory information element is missing"},
            {97, "Message type nonexist."}, {98, "Wrong message"},
            {99, "Info. element nonexist or not implemented"}, {100, "Invalid information element contents"},
            {101, "Message not compatible with call state"}, {102, "Recover on timer expiry"},
            {111, "Protocol error, unspecified"}, {127, "Interworking, unspecified"}};
        for (int i = 0; i < causes.length; i++) {
            KNOWN.put(causes[i][0], new HangupSettings(((Integer) causes[i][0]).intValue(), (String) causes[i][1]));
        }
    }

    /**
     * The cause for a PBX cause code (the "cause" of a Hangup event); null for a null code.
     */
    public static HangupSettings of(Integer code) {
        if (code == null) {
            return null;
        }
        HangupSettings known = (HangupSettings) KNOWN.get(code);
        return known != null ? known : new HangupSettings(code.intValue(), "Unknown");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HangupSettings && ((HangupSettings) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " (" + text + ")";
    }
}
