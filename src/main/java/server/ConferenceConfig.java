package server;

import java.util.HashMap;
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
        writer.endElement();
        writeFooter(writer);
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readAddresses(reader);
        extension = reader.connection.getOriginalNumberExtension("id");
    }
}
