package server;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to a user's LocalData: the user and the data elements (by id) the listeners put in
 * or took out; it goes to the server context for delivery.
 */
public class DataUpdate extends AbstractEvent {
    public Jid user;
    public Map data = new LinkedHashMap();

    public void add(DataElement element) {
        data.put(element.id, element);
    }

    public void removeItem(String id) {
        data.remove(id);
    }

    @Override
    protected void writeContent(XmlWriter l) throws IOException {
        writeHeader(l);
        if (user != null) {
            l.writeAttribute("user", user);
        }
        l.endElement();
        for (Iterator it = data.values().iterator(); it.hasNext();) {
            ((DataElement) it.next()).write(l);
        }
        writeFooter(l);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        readAddresses(t);
        user = t.connection.getJid("user");
        data = new LinkedHashMap();
        for (Iterator it = t.connection.getChildElements().iterator(); it.hasNext();) {
            DataElement element = new DataElement((XmlElement) it.next());
            if (element.id != null) {
                data.put(element.id, element);
            }
        }
    }
}
