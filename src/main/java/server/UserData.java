package server;

/**
 * The data a client stores on the server for its user ("UserData"): the addresses and the data
 * text, carried as the element's Base64 text.
 */
public class UserData extends BaseNode {
    public String data;

    @Override
    public boolean isEmpty() {
        return data == null;
    }

    @Override
    public UserDataSerializer getDefault() {
        return UserDataSerializer.INSTANCE;
    }

    @Override
    protected void readContent(final StanzaBase t) {
        data = t.connection.getDecodedText();
    }

    @Override
    protected void writeContent(final XmlWriter l) {
        writeHeader(l);
        l.endElement();
        if (data != null) {
            l.writeChars(Base64Codec.encode(data));
        }
        writeFooter(l);
    }
}
