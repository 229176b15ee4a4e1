/*
 * Represents a chat message stanza that can be written as XML and read back from a parsed element.
 * Both writeContent and the non-extended branch of writeBuffered reach writeMessage, which places
 * the message fields between writeHeader and writeFooter. In non-extended writer mode those two
 * emit a plain message element with from and to addresses; in extended mode they defer to the base
 * class. readContent fills the same fields from an incoming element.
 */
package server;

import java.io.IOException;
import java.util.Iterator;

public class ChatMessage extends AbstractDefaults {

    /**
     * Chat is the default type; readContent replaces it with the incoming type attribute.
     */
    public MessageType type = MessageType.chat;
    public String body;
    public String xhtml;

    public ChatState thread;

    public ChatMessage() {
    }

    public ChatMessage(Jid to, String body, String xhtml) {
        super();
        this.toAddress = to;
        this.body = body;
        this.xhtml = xhtml;
    }

    @Override
    public ChatMessageSerializer getDefaultResult() {
        return ChatMessageSerializer.INSTANCE;
    }

    @Override
    public boolean isFlushable() {
        return false;
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writeMessage(writer);
    }

    @Override
    protected void writeHeader(XmlWriter ew) {
        if (ew.isExtended()) {
            super.writeHeader(ew);
        } else {
            ew.openElement("message");
            ew.attribute("from", fromAddress);
            ew.attribute("to", toAddress);
        }
        return;
    }

    @Override
    protected void writeFooter(XmlWriter ew) {
        if (ew.isExtended()) {
            super.writeFooter(ew);
        } else {
            ew.closeElement("message");
        }
    }

    private void writeMessage(XmlWriter ew) {
        writeHeader(ew);

        // The type attribute comes after writeHeader and before endElement, so in non-extended
        // mode it lands on the still-open message start tag.
        ew.attribute("type", type);
        ew.endElement();
        // A null body is written as an empty body element, so every written message has a body
        // child.
        ew.openElement("body").endElement().text(body == null ? "" : XmlEscaper.escape(body));
        ew.closeElement("body");
        // xhtml is written only in extended mode and only when set, so plain writers drop it.
        if (ew.isExtended() && xhtml != null) {
            ew.openElement("xhtml").endElement().text(XmlEscaper.escape(xhtml)).closeElement("xhtml");
        }

        writeFooter(ew);
    }

    @Override
    protected void writeBuffered(XmlWriter ew) throws IOException {
        if (ew.isExtended()) {
            super.writeBuffered(ew);
        } else {
            writeMessage(ew);
        }
    }

    @Override
    protected void readContent(StanzaBase iq) {
        readAddresses(iq);
        type = MessageType.fromValue(iq.connection.getAttribute("type"), iq.getContext());
        // Children other than body and xhtml are ignored, and if a name repeats, the last one
        // wins.
        for (Iterator it = iq.connection.getChildElements().iterator(); it.hasNext();) {
            XmlElement xe = (XmlElement) it.next();
            if (StringUtils.equals("body", xe.name)) {
                body = xe.getInnerText();
            } else if (StringUtils.equals("xhtml", xe.name)) {
                xhtml = xe.getInnerText();
            }
        }
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getDefaultResult();
    }

}
