package server;

/**
 * A client asks for a text message to a phone ("SendSms"): the phone number (sender), the mail
 * gateway it goes through (recipient, %%number%% replaced; blank: sms.gateways), the text, the
 * sender's mail address (origin) and name. toSmsEvent gives what SessionHandler.dispatch sends.
 */
public class SendSmsAction extends AbstractStateHolder {
    public String sender;
    public String recipient;
    public String text;
    public String origin;
    public String name;

    @Override
    public SendSmsActionType getTypedSerializer() {
        return SendSmsActionType.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("sender", (CharSequence) sender).attribute("recipient", (CharSequence) recipient).attribute("text", (CharSequence) text).attribute("origin", (CharSequence) origin).attribute("name", (CharSequence) name).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        sender = in.connection.getAttribute("sender");
        recipient = in.connection.getAttribute("recipient");
        text = in.connection.getAttribute("text");
        origin = in.connection.getAttribute("origin");
        name = in.connection.getAttribute("name");
    }

    /**
     * What the session handler sends (SessionHandler.dispatch).
     */
    public SmsEvent toSmsEvent() {
        SmsEvent event = new SmsEvent();
        event.sender = sender;
        event.recipient = recipient;
        event.text = text;
        event.origin = origin;
        event.name = name;
        return event;
    }
}
