package server;

/**
 * A change of a presence subscription between two users ("SubscriptionUpdate"): the other user and
 * the subscription state (none, to, from, both).
 */
public class SubscriptionUpdate extends AbstractStateHolder {
    public Jid user;
    public String subscription;

    @Override
    public SubscriptionUpdateSerializer getTypedSerializer() {
        return SubscriptionUpdateSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("user", user).attribute("subscription", (CharSequence) subscription).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        user = in.connection.getJid("user");
        subscription = in.connection.getAttribute("subscription");
    }
}
