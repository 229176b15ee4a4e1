package server;

/**
 * The answer to a subscription request ("SubscriptionReply"): the user asked and whether the
 * request was accepted.
 */
public class SubscriptionReply extends AbstractStateHolder {
    public Jid user;
    public boolean accepted;

    @Override
    public SubscriptionReplySerializer getTypedSerializer() {
        return SubscriptionReplySerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("user", user).attribute("accepted", accepted).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        user = in.connection.getJid("user");
        accepted = in.connection.getBoolean("accepted");
    }
}
