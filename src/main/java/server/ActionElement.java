/*
 * Holds one action name and a map of string properties as a delta element. It reads both from a
 * parsed stanza and writes them back as XML through the shared support serializer.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionElement extends AbstractStateHolder {

    public String action;

    /**
     * Filled from the attributes of every child named properties on read, so several such children
     * all copy into this one map.
     */
    private Map properties = new HashMap();

    @Override
    public boolean isDelta() {
        return true;
    }

    public ActionElement(final String action) {
        this.action = action;
    }

    public ActionElement() {}

    @Override
    public SupportMessageSerializer getTypedSerializer() {
        return SupportMessageSerializer.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void readContent(final StanzaBase t) {
        readAddresses(t);
        action = t.connection.getAttribute("action");
        final Iterator ci = t.connection.getChildElements().iterator();
        while (ci.hasNext()) {
            final XmlElement c = (XmlElement)ci.next();
            // Children with any other name are skipped.
            if (c.name.equals("properties")) {
                c.copyAttributesTo(properties);
            }
        }
    }

    @Override
    protected void writeContent(final XmlWriter l) {
        writeHeader(l);
        // The output keeps this order: header, then the action attribute, then the properties map,
        // then closing.
        l.writeAttribute("action", (CharSequence) action);
        l.writeMap("properties", properties);
        l.closeDocument();
    }

    @Override
    public ObjectSerializer getSerializer() {
        // The factory is the shared instance from getTypedSerializer.
        return getTypedSerializer();
    }
}
