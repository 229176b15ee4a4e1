package server;

import java.io.IOException;

/**
 * A client asks to join the conference room roomNumber; the conference model creates the room if
 * needed and originates the join from the user's phone (backToBack: with the device's auto-answer
 * code, ConferenceJoinRequest / ChannelNumberResolver.localChannelName).
 */
public class RoomQuery extends ActionVisitor {
    public String roomNumber;
    public boolean backToBack;

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (roomNumber != null) {
            l.writeAttribute("room", (CharSequence) roomNumber);
        }
        l.writeAttribute("backToBack", backToBack);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        roomNumber = t.connection.getAttribute("room");
        backToBack = t.connection.getBoolean("backToBack");
    }
}
