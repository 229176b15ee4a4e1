package server;

import java.io.IOException;

/**
 * A client moves the party target from the conference room sourceRoom to targetRoom: the party is
 * hung up in the source room and, once it has left, joined to the target room.
 */
public class TransferRequest extends ActionVisitor {
    public String sourceRoom;
    public String targetRoom;
    public CallerId target;

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (sourceRoom != null) {
            l.writeAttribute("sourceRoom", (CharSequence) sourceRoom);
        }
        if (targetRoom != null) {
            l.writeAttribute("targetRoom", (CharSequence) targetRoom);
        }
        if (target != null) {
            l.writeAttribute("target", target);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        sourceRoom = t.connection.getAttribute("sourceRoom");
        targetRoom = t.connection.getAttribute("targetRoom");
        target = t.connection.getCallerId("target");
    }
}
