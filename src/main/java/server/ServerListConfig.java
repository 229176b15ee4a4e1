/*
 * Event carrying a list of server names, read and written in one of two XML shapes chosen by the
 * isHud option. The hud shape is a single 's' server-reference list. The other shape wraps one id
 * element per server, each with a server attribute, inside a servers child.
 * ServerListType.INSTANCE serves as both descriptor and serializer.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ServerListConfig extends AbstractEvent {

    public List servers;

    public ServerListType getDescriptor() {
        return ServerListType.INSTANCE;
    }

    @Override
    protected void readContent(final StanzaBase m) {
        
        final XmlElement node = m.connection;
        if (node.getOptions().isHud()) {
            servers = node.getServerRefList("s");
        } else {
            Collection kids = node.getChildElements();
            // Non-hud reads append to any existing list, so reading twice into one object keeps
            // both sets of entries; hud reads replace the list.
            if (servers==null) {
                servers = new ArrayList();
            }
            for (Iterator ii = kids.iterator(); ii.hasNext();) {
                final XmlElement kid = (XmlElement) ii.next();
                Collection p = kid.getChildElements();
                // Only id elements inside servers children are taken; other children are ignored.
                if (kid.name.equals("servers")) {
                    for (Iterator jj = p.iterator(); jj.hasNext();) {
                        XmlElement ll = (XmlElement) jj.next();
                        if (ll.name.equals("id")) {
                            ServerName server = ll.getServerRef("server");
                            servers.add(server);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void writeContent(final XmlWriter output) {
        if (output.getOptions().isHud()) {
            writeHeader(output);
            output.writeList("s", servers);
            output.closeDocument();
        } else {
            writeHeader(output);
            output.endElement();
            output.openElement("servers").endElement();
            // servers must be set and must hold only ServerName entries, or the iteration or the
            // cast throws.
            for (Iterator ii = servers.iterator(); ii.hasNext();) {
                ServerName s = (ServerName) ii.next();
                output.openElement("id");
                output.serverAttribute("server", s);
                output.closeDocument();
            }
            output.closeElement("servers");
            writeFooter(output);
        }
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getDescriptor();
    }

}
