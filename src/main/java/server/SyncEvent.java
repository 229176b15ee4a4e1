package server;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * The ids of all conference rooms of a PBX, published by the conference model on each sync.
 */
public class SyncEvent extends AbstractEvent {
    public Context owner;
    public List items;

    @Override
    protected void writeContent(XmlWriter l) throws IOException {
        writeHeader(l);
        l.endElement();
        if (items != null) {
            for (Iterator it = items.iterator(); it.hasNext();) {
                l.openTag("room").writeAttribute("id", String.valueOf(it.next())).closeDocument();
            }
        }
        writeFooter(l);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        readAddresses(t);
        items = new java.util.ArrayList();
        for (Iterator it = t.connection.getChildElements().iterator(); it.hasNext();) {
            XmlElement room = (XmlElement) it.next();
            items.add(room.getAttribute("id"));
        }
    }
}
