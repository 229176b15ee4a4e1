package server;

/**
 * A client asks for its stored user data ("UserDataRequest"): the action fields and the data
 * (the key of what is asked for).
 */
public class UserDataRequest extends ActionDispatcher {
    public String data;

    @Override
    public UserDataRequestHandler getSerializer() {
        return UserDataRequestHandler.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase t) {
        data = t.connection.getAttribute("data");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (data != null) {
            l.writeAttribute("data", (CharSequence) data);
        }
    }
}
