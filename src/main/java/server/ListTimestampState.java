/*
 * Login-aware stanza carrying a single list timestamp, read from and written under the
 * listTimestamp key.
 */
package server;

public class ListTimestampState extends LoginAwareStanza {

    public VersionStamp listStamp;

    public ListTimestampState() {
    }

    public ListTimestampStateSerializer getDefaultState() {
        return ListTimestampStateSerializer.INSTANCE;
    }

    @Override
    protected void readContent(final StanzaBase xmlReader) {
        // Reads the date through the reader's connection under the same key that writeContent
        // uses.
        listStamp = xmlReader.connection.getDate("listTimestamp");
    }

    @Override
    protected void writeContent(final XmlWriter xmlWriter) {
        // Order matters: header, then the parent's content, then the timestamp, and only then is
        // the document closed.
        writeHeader(xmlWriter);
        super.writeContent(xmlWriter);
        xmlWriter.setDate("listTimestamp", listStamp);
        xmlWriter.closeDocument();
    }

    @Override
    public AbstractUser getType() {
        // The type, notify type and serializer are all the same ListTimestampStateSerializer.INSTANCE.
        return getDefaultState();
    }

    @Override
    public NotifyType getTypedSerializer() {
        return getDefaultState();
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getDefaultState();
    }

}
