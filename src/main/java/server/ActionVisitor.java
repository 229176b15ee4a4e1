package server;

import java.io.IOException;

/**
 * A PBX action sent by a client ("PBXAction"): the action id of ActionDispatcher plus a free
 * value. Subclasses are the specific call and queue actions the call model handles.
 */
public class ActionVisitor extends ActionDispatcher {
    public String value;

    @Override
    public PbxActionSerializer getSerializer() {
        return PbxActionSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (value != null) {
            l.writeAttribute("value", (CharSequence) value);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        value = t.connection.getAttribute("value");
    }
}
