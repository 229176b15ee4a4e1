package server;

import java.io.UnsupportedEncodingException;

/**
 * One piece of a data transfer ("DataTransfer"): the transfer fields, the bytes (Base64 text of
 * the element) and where they go: offset and size.
 */
public class DataTransferMessage extends AbstractTransfer {
    public byte[] payload;
    public int offset;
    public int size;

    @Override
    public DataTransferMessageSerializer getTypedSerializer() {
        return DataTransferMessageSerializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase t) throws UnsupportedEncodingException {
        super.readContent(t);
        offset = t.connection.getInt("offset");
        size = t.connection.getInt("size");
        payload = t.connection.getData();
    }

    @Override
    protected void writeContent(XmlWriter l) {
        writeHeader(l);
        super.writeContent(l);
        l.writeAttribute("offset", offset);
        l.writeAttribute("size", size);
        l.endElement();
        if (payload != null) {
            l.writeChars(new String(Base64Codec.encode(payload)));
        }
        writeFooter(l);
    }
}
