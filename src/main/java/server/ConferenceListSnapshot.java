package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The conferences of a server a client may see, as the conference list store collects them on a
 * sync: the sequence stamp of the scan and the conference extensions.
 */
public class ConferenceListSnapshot extends AbstractStateHolder {
    public VersionStamp sequence;
    public List conferences;

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writer.writeAttribute("ts", sequence);
        writer.endElement();
        writer.openTag("conferences").endElement();
        if (conferences != null) {
            for (Iterator i = conferences.iterator(); i.hasNext();) {
                OriginalNumberExtension id = (OriginalNumberExtension) i.next();
                writer.openTag("conference").writeAttribute("id", id).closeDocument();
            }
        }
        writer.closeTag("conferences");
        writeFooter(writer);
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readAddresses(reader);
        sequence = reader.connection.getDate("ts");
        conferences = new ArrayList();
        for (Iterator i = reader.connection.getChildElements().iterator(); i.hasNext();) {
            XmlElement child = (XmlElement) i.next();
            if (!child.name.equals("conferences")) {
                continue;
            }
            for (Iterator j = child.getChildElements().iterator(); j.hasNext();) {
                XmlElement conference = (XmlElement) j.next();
                if (conference.name.equals("conference")) {
                    conferences.add(conference.getOriginalNumberExtension("id"));
                }
            }
        }
    }
}
