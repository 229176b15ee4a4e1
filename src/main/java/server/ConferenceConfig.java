package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The stored configuration of one conference room: its extension (the key it is kept under in the
 * conference list) and the other attributes of its "conference" element, kept as they were read.
 */
public class ConferenceConfig extends AbstractStateHolder implements Keyed {
    public OriginalNumberExtension extension;
    public final Map attributes = new HashMap();

    @Override
    public Object getKey() {
        return extension;
    }

    @Override
    public NotifyType getTypedSerializer() {
        return Serializer.INSTANCE;
    }

    public void setExtension(OriginalNumberExtension extension) {
        this.extension = extension;
    }

    public void readFrom(XmlElement conference) {
        conference.copyAttributesTo(attributes);
        attributes.remove("id");
        extension = conference.getOriginalNumberExtension("id");
    }

    /**
     * Adds a "conference" element to the given parent.
     */
    public void writeTo(XmlElement parent) {
        XmlElement conference = new XmlElement(parent, "conference", new HashMap(attributes));
        conference.setTarget("id", extension);
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writer.writeAttribute("id", extension);
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            writer.writeAttribute((String) e.getKey(), (String) e.getValue());
        }
        writer.endElement();
        writeFooter(writer);
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readAddresses(reader);
        readFrom(reader.connection);
        // the stanza's own attributes are none of the conference's
        attributes.remove("xmlns");
        attributes.remove("to");
        attributes.remove("from");
    }

    /**
     * The binary form: the base fields, the extension, the other attributes.
     */
    public static class Serializer extends NotifyType {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void read(AbstractEvent e, RecordInput in, int v) throws IOException {
            super.read(e, in, v);
            ConferenceConfig c = (ConferenceConfig) e;
            c.extension = in.readOriginalNumber();
            c.attributes.clear();
            c.attributes.putAll(in.readStringMap());
        }

        @Override
        public void write(AbstractEvent e, PacketWriter out) throws IOException {
            super.write(e, out);
            ConferenceConfig c = (ConferenceConfig) e;
            out.writeOriginalNumberExtension(c.extension);
            out.writeStringMap(c.attributes);
        }

        @Override
        protected boolean sameKind(AbstractEvent e1, Object o, boolean a) {
            if (e1 == o)
                return true;
            if (e1 == null || o == null || !super.sameKind(e1, o, a))
                return false;
            ConferenceConfig c1 = (ConferenceConfig) e1;
            ConferenceConfig c2 = (ConferenceConfig) o;
            return java.util.Objects.equals(c1.extension, c2.extension) && c1.attributes.equals(c2.attributes);
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public ConferenceConfig createEmpty() {
            return new ConferenceConfig();
        }

        @Override
        public String getEventName() {
            return "ConferenceConfig"; //$NON-NLS-1$
        }
    }
}
