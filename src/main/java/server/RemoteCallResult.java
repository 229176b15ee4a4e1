package server;

import java.io.IOException;

/**
 * "HUDModel": the administrator asks a HUD client for a dump of its model (requestText names what
 * to dump); the client's answer comes back in responseText.
 */
public class RemoteCallResult extends AbstractEvent {
    public String requestText;
    public String responseText;

    @Override
    public ObjectSerializer getSerializer() {
        return HudModelType.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) throws IOException {
        writeHeader(l);
        if (requestText != null) {
            l.writeAttribute("request", (CharSequence) requestText);
        }
        l.endElement();
        if (responseText != null) {
            l.writeChars(responseText);
        }
        writeFooter(l);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        readAddresses(t);
        requestText = t.connection.getAttribute("request");
        responseText = t.connection.getInnerText();
    }
}
