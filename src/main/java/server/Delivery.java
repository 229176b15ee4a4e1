package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The HUD "LoginAction": a HUD client, a peer HUD server (s2s) or a server component logs in with
 * an identity and the MD5 hex digest of its password, and tells its client version, OS, edition
 * and JVM, whether it starts away, the data timestamps it already holds (so that the first sync
 * can skip unchanged areas) and a feature map.
 * <p>
 * The binary form is LoginActionSerializer's. In XML the fields are attributes of the event
 * element, the timestamps a "timestamps" child laid out as TimestampRegistry saves them
 * (timestamp id/value) and the features a "features" child of feature name/value elements.
 */
public class Delivery extends ActionDispatcher {
    /**
     * The login of the server's own group sessions (ItemRow); it is left out of the login lists
     * that go to the clients.
     */
    public static final String SKIPPED_USER = "group";
    public static final String SKIPPED_LOGIN = SKIPPED_USER;
    /** A group session is authenticated by the server itself and carries no password. */
    public static final String PASSWORD = null;

    public Jid identity;
    public String username;
    /**
     * MD5 hex digest of the password.
     */
    public String password;
    public String version;
    public String osName;
    public String edition;
    public String jvmVersion;
    public Presence status = Presence.available;
    /**
     * Area id (String) to VersionStamp.
     */
    public Map timestamps;
    /**
     * Feature name to value, both Strings.
     */
    public Map features;

    public Delivery() {
    }

    public Delivery(Jid from, String password) {
        this.fromAddress = from;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public LoginActionSerializer getSerializer() {
        return LoginActionSerializer.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        XmlElement element = t.connection;
        identity = element.getJid("identity");
        username = element.getAttribute("username");
        password = element.getAttribute("password");
        version = element.getAttribute("version");
        osName = element.getAttribute("os");
        edition = element.getAttribute("edition");
        jvmVersion = element.getAttribute("jvm");
        status = element.getBoolean("away") ? Presence.away : Presence.available;
        for (Iterator i = element.getChildElements().iterator(); i.hasNext();) {
            XmlElement child = (XmlElement) i.next();
            if ("timestamps".equals(child.name)) {
                timestamps = new HashMap();
                for (Iterator j = child.getChildElements().iterator(); j.hasNext();) {
                    XmlElement stamp = (XmlElement) j.next();
                    timestamps.put(stamp.getAttribute("id"), stamp.getDate("value"));
                }
            } else if ("features".equals(child.name)) {
                features = new HashMap();
                for (Iterator j = child.getChildElements().iterator(); j.hasNext();) {
                    XmlElement feature = (XmlElement) j.next();
                    features.put(feature.getAttribute("name"), feature.getAttribute("value"));
                }
            }
        }
    }

    @Override
    protected void writeContent(XmlWriter l) {
        writeHeader(l);
        super.writeContent(l);
        if (identity != null)
            l.writeAttribute("identity", identity);
        writeText(l, "username", username);
        writeText(l, "password", password);
        writeText(l, "version", version);
        writeText(l, "os", osName);
        writeText(l, "edition", edition);
        writeText(l, "jvm", jvmVersion);
        l.writeAttribute("away", status == Presence.away);
        l.endElement();
        if (timestamps != null) {
            l.openTag("timestamps").endElement();
            for (Iterator i = timestamps.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                l.openTag("timestamp").writeAttribute("id", (CharSequence) entry.getKey())
                        .writeAttribute("value", (VersionStamp) entry.getValue()).closeDocument();
            }
            l.closeTag("timestamps");
        }
        if (features != null) {
            l.openTag("features").endElement();
            for (Iterator i = features.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                l.openTag("feature").writeAttribute("name", (CharSequence) entry.getKey())
                        .writeAttribute("value", (CharSequence) entry.getValue()).closeDocument();
            }
            l.closeTag("features");
        }
        writeFooter(l);
    }

    private static void writeText(XmlWriter l, String name, String value) {
        if (value != null)
            l.writeAttribute(name, (CharSequence) value);
    }
}
