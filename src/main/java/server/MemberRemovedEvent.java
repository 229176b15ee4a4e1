package server;

/**
 * A conference of a peer server is gone: only the extension it was kept under.
 */
public class MemberRemovedEvent extends AbstractStateHolder implements ConferenceMemberEvent {
    public OriginalNumberExtension extension;

    @Override
    public Object getMemberKey() {
        return extension;
    }

    @Override
    public NotifyType getTypedSerializer() {
        return MemberRemovedSerializer.INSTANCE;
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
