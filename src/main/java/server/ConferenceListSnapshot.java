package server;

import java.io.IOException;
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
    public Serializer getTypedSerializer() {
        return Serializer.INSTANCE;
    }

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

    /**
     * The binary form: the base fields, the sequence stamp, the conference extensions.
     */
    public static class Serializer extends NotifyType {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
            super.read(e, in, v);
            ConferenceListSnapshot s = (ConferenceListSnapshot) e;
            s.sequence = in.readVersionStamp();
            s.conferences = in.readOriginalNumbers();
        }

        @Override
        public void write(AbstractEvent e, PacketWriter out) throws IOException {
            super.write(e, out);
            ConferenceListSnapshot s = (ConferenceListSnapshot) e;
            out.writeVersionStamp(s.sequence);
            out.writeOriginalNumberExtensions(s.conferences);
        }

        @Override
        protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
            if (e1 == o)
                return true;
            if (e1 == null || o == null || !super.sameKind(e1, o, a))
                return false;
            ConferenceListSnapshot s1 = (ConferenceListSnapshot) e1;
            ConferenceListSnapshot s2 = (ConferenceListSnapshot) o;
            return java.util.Objects.equals(s1.sequence, s2.sequence) && java.util.Objects.equals(s1.conferences, s2.conferences);
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public ConferenceListSnapshot createEmpty() {
            return new ConferenceListSnapshot();
        }

        @Override
        public String getEventName() {
            return "ConferenceListSnapshot"; //$NON-NLS-1$
        }
    }
}
