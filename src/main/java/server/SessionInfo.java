package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What the PBX session reports about itself to the HUD side: the users it knows and the version of
 * the manager interface it speaks. The server keeps the latest one and tells each client on login.
 * <p>
 * The binary form is SessionInfoSerializer's. In XML the version is an attribute and the users are
 * the element's text, separated by spaces (as ServerStatus writes its logins).
 */
public class SessionInfo extends AbstractStateHolder {
    /**
     * The user names (Strings).
     */
    public List users;
    public String version;

    public SessionInfo() {
    }

    public SessionInfo(List users, String version) {
        this.users = new ArrayList(users);
        this.version = version;
    }

    public List getUsers() {
        return users;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public SessionInfoSerializer getTypedSerializer() {
        return SessionInfoSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.writeAttribute("version", version).endElement();
        if (users != null) {
            boolean first = true;
            for (Iterator i = users.iterator(); i.hasNext();) {
                if (!first)
                    out.writeChar(' ');
                out.writeChars((String) i.next());
                first = false;
            }
        }
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        version = in.connection.getAttribute("version");
        users = StringUtils.splitValues(in.connection.getInnerText());
    }
}
