/*
 * Event frame that carries a text message, an optional delay, a transaction id and a message id as
 * XML attributes m, d, tid and mid. writeContent leaves out blank strings and delays of zero or
 * less, so those come back absent when read. The frame reports itself as a delta and as the last
 * frame.
 */
package server;

/**
 * Text message frame.
 */
public class TextMessageFrame extends AbstractEvent {

    public String message;
    public String transactionId;
    public String messageId;
    public int delaySeconds;

    /**
     * Empty constructor.
     */
    public TextMessageFrame() {
    }

    /**
     * Constructor
     */
    public TextMessageFrame(Jid jid, String message, int delaySeconds) {
        // The frame goes to jid; transactionId and messageId stay null.
        this.toAddress = jid;
        this.message = message;
        this.delaySeconds = delaySeconds;
    }

    /**
     * Get serializer.
     */
    public DisconnectCustomCodec getSerializer() {
        // Uses the DisconnectCustomCodec singleton as the serializer.
        return DisconnectCustomCodec.INSTANCE;
    }

    /**
     * Read content.
     */
    protected void readContent(StanzaBase t) {
        message = t.connection.getAttribute("m");
        delaySeconds = t.connection.getInt("d");
        transactionId = t.connection.getAttribute("tid");
        messageId = t.connection.getAttribute("mid");
    }

    /**
     * Write content.
     */
    protected void writeContent(XmlWriter l) {
        // The header is written first, then the non-empty attributes, and the document is closed
        // last.
        writeHeader(l);
        if (!StringUtils.isBlank(message)) {
            l.attribute("m", (CharSequence) message);
        }
        // A delay of zero or less is never written.
        if (delaySeconds > 0) {
            l.attribute("d", delaySeconds);
        }
        if (!StringUtils.isBlank(transactionId)) {
            l.attribute("tid", (CharSequence) transactionId);
        }
        if (!StringUtils.isBlank(messageId)) {
            l.attribute("mid", (CharSequence) messageId);
        }
        l.closeDocument();
    }

    /**
     * Is delta.
     */
    public boolean isDelta() {
        return true;
    }

    /**
     * Is last frame in stream.
     */
    public boolean isLast() {
        return true;
    }
}
