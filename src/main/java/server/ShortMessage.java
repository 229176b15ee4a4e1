package server;

/**
 * A text message from or to a phone ("ShortMessage"): the sending number or user, the receiving
 * one and the text.
 */
public class ShortMessage extends AbstractStateHolder {
    public String sender;
    public String recipient;
    public String text;

    @Override
    public ShortMessageSerializer getTypedSerializer() {
        return ShortMessageSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("sender", (CharSequence) sender).attribute("recipient", (CharSequence) recipient).attribute("text", (CharSequence) text).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        sender = in.connection.getAttribute("sender");
        recipient = in.connection.getAttribute("recipient");
        text = in.connection.getAttribute("text");
    }
}
