package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Alert stanza with a type, id, text, optional sender and free-form parameters. It always reports
 * itself as a delta.
 */
public class PopupAlertMessage extends AbstractStateHolder {
    public String type;
    public String alertId;
    public CallerId sender;
    public String message;
    public int title;
    /**
     * The default of 10000 holds only until readContent overwrites it from the displayTime
     * attribute.
     */
    public int displayTime = 10000;

    public Target entryId;
    public Map parameters;

    public static final String VOICEMAIL_TYPE = "voicemail";
    public static final String BROADCAST_TYPE = "q-broadcast";
    public static final String ALERT_TYPE = "q-alert";
    public static final String CONF_JOIN_TYPE = "conf-join";
    public static final String CONF_KICKOUT_TYPE = "conf-kickout";
    public static final String TRANSFER_TYPE = "transfer";

    @Override
    public boolean isDelta() {
        return true;
    }

    @Override
    public AlertSerializer getTypedSerializer() {
        return AlertSerializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase stanza) {
        XmlElement content = stanza.connection;
        this.type = content.getAttribute("type");
        this.alertId = content.getAttribute("alertId");
        this.displayTime = content.getInt("displayTime");
        this.message = content.getAttribute("message");
        this.title = content.getInt("title");
        // A new map is made on every read, so parameters from an earlier stanza never carry over.
        this.parameters = new HashMap();
        this.entryId = stanza.connection.getTarget("entryId");
        // Only "from" and "parameters" children are read and other children are ignored. A later
        // "from" replaces an earlier one.
        this.sender = null;
        Iterator children = content.getChildElements().iterator();
        while (children.hasNext()) {
            XmlElement child = (XmlElement) children.next();
            String name = child.name;
            if (name.equals("from")) {
                this.sender = CallerId.fromXml(child);
            } else if (name.equals("parameters")) {
                child.copyAttributesTo(parameters);
            }
        }
    }

    @Override
    protected void writeContent(XmlWriter builder) {
        writeHeader(builder);

        builder.attribute("type", (CharSequence) this.type);
        builder.attribute("alertId", (CharSequence) this.alertId);
        builder.attribute("displayTime", this.displayTime);
        builder.attribute("message", (CharSequence) this.message);
        builder.attribute("title", this.title);
        // entryId is the only attribute left out when it is unset.
        if (this.entryId != null)
            builder.attribute("entryId", this.entryId);
        // All attributes must be written before this call. The from and parameters children follow
        // it.
        builder.endElement();

        // The from child is omitted when there is no sender.
        if (this.sender != null) {
            builder.openTag("from");
            this.sender.writeXml(builder);
            builder.closeTag("from");
        }

        builder.writeMap("parameters", this.parameters);

        writeFooter(builder);
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }
}
