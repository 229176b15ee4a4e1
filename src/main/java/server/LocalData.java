package server;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * User data a client sends or asks for: its data elements ("d", by id) in content, and in params
 * the stamp of each element the client already has (the "pic" stamp decides whether the picture is
 * sent again). picParam asks for the small form of the picture.
 */
public class LocalData extends AbstractEvent {
    public final Map params = new LinkedHashMap();
    public final Map content = new LinkedHashMap();
    public boolean picParam;

    @Override
    protected void writeContent(XmlWriter l) throws IOException {
        writeHeader(l);
        l.writeAttribute("small", picParam);
        l.endElement();
        for (Iterator it = content.values().iterator(); it.hasNext();) {
            ((DataElement) it.next()).write(l);
        }
        writeFooter(l);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        readAddresses(t);
        picParam = t.connection.getBoolean("small");
        for (Iterator it = t.connection.getChildElements().iterator(); it.hasNext();) {
            DataElement element = new DataElement((XmlElement) it.next());
            if (element.id == null) {
                continue;
            }
            content.put(element.id, element);
            if (element.timestamp != null) {
                params.put(element.id, element.timestamp);
            }
        }
    }
}
