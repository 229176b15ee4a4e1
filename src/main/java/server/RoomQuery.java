package server;

import java.io.IOException;

/**
 * A client asks to join the conference room roomNumber; the conference model creates the room if
 * needed and sends the join request, tagged with requestId.
 */
public class RoomQuery extends ActionVisitor {
    public String roomNumber;
    public String requestId;

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (roomNumber != null) {
            l.writeAttribute("room", (CharSequence) roomNumber);
        }
        if (requestId != null) {
            l.writeAttribute("requestId", (CharSequence) requestId);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        roomNumber = t.connection.getAttribute("room");
        requestId = t.connection.getAttribute("requestId");
    }
}
