package server;

/**
 * Custom XMPP presence behavior.
 */
public abstract class AbstractPresenceHandler extends BaseRequestHandler {

    public static final ProviderRegistry PRESENCE_CLIENT = new NodeReaderFactory(
            new NamePair("jabber:client", "presence"));

    public static final ProviderRegistry PRESENCE_SERVER = new HandlerFactory(
            new NamePair("jabber:server", "presence"));

    public AbstractPresenceHandler(XmlElement e) {
        super(e);
    }


    public final int getPriority() {
        try {
            XmlElement e = connection.findChildElement(getClientAddress());
            if (e == null) {
                return 5;
            }

            return Integer.parseInt(e.getInnerText());
        } catch (Throwable t) {

            // Bad data, whatever
        }

        return 5;
    }

    protected abstract NamePair getClientAddress();


    public final Presence getPresence() {
        try {
            XmlElement e = connection.findChildElement(getAddress());
            if (e == null) {
                return Presence.available;
            }

            return Presence.fromString(e.getInnerText());
        } catch (Throwable t) {

            // Bad data, whatever
        }

        return Presence.available;
    }

    protected abstract NamePair getAddress();

    protected abstract NamePair getStatusAddress();


    public final String getStatusText() {
        try {
            XmlElement e = connection.findChildElement(getStatusAddress());
            if (e == null) {

                // Possible, no status
                return "";
            }

            return e.getInnerText();
        } catch (Throwable t) {

            // Bad data, whatever
        }

        return "";
    }


    public final PresenceType getAttributeType() {
        try {
            String s = connection.getAttribute("type");
            if (s == null) {

                // No type attribute means a default, available state
                return null;
            }

            return PresenceType.fromCode(s);
        } catch (Throwable t) {

            // Bad data, whatever
        }

        return null;
    }


    public final StreamPhase send(XmlStreamSession stream) {
        dispatch(new PresenceTask(this, stream));

        return null;
    }


    protected void onOther(Channel stream) {
    }

    protected abstract void onAvailable(Channel stream);

    protected abstract void onUnavailable(Channel stream);

    protected abstract void onSubscribe(Channel stream);

    protected abstract void onSubscribed(Channel stream);

    protected abstract void onUnsubscribe(Channel stream);

    protected abstract void onUnsubscribed(Channel stream);

    protected abstract void onProbe(Channel stream);

    protected abstract void onError(Channel stream);


    @Override
    public StreamPhase process(Channel access) {
        return send((XmlStreamSession) access);
    }

}
