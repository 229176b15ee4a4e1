package server;

public class MeetMeMuteAction extends ActionBase {

    @Override
    public String getAction() {
        return "MeetMeMute";
    }

    /**
     * Writes the meetme and usernum fields. Any action passed to writeBody must be a
     * MeetMeMuteRequest.
     */
    protected void writeMeetMe(final Buffer dc, final MeetMeMuteRequest command0) {
        writeField(dc,
                "meetme",
                command0.getText());
        writeField(dc, "usernum",
                command0.getCount());
    }

    @Override
    protected void writeBody(final Buffer dc, final Action r) {
        writeMeetMe(dc, (MeetMeMuteRequest) r);
    }

}
