package server;

import java.io.IOException;

/**
 * A client asks the PBX to dial an extension for an account ("MV"): the account (from), the
 * caller id to show (body), whether the do-not-disturb prefix goes first (sender) and the
 * extension (extra). ServerCore hands it to SessionHandler.attach.
 */
public class RouteMessage extends ActionVisitor {
    public static final PbxActionSerializer SERIALIZER = new PbxActionSerializer() {
        @Override
        public void readBody(ActionVisitor action, RecordInput in, int version) throws IOException {
            super.readBody(action, in, version);
            RouteMessage m = (RouteMessage) action;
            m.from = in.readJid();
            m.body = in.readCallerId();
            m.sender = in.readBoolean();
            m.extra = in.readServerExtension();
        }

        @Override
        public void writeBody(ActionVisitor action, PacketWriter out) throws IOException {
            super.writeBody(action, out);
            RouteMessage m = (RouteMessage) action;
            out.writeJid(m.from);
            out.writeCallerId(m.body);
            out.writeBoolean(m.sender);
            out.writeServerExtension(m.extra);
        }

        @Override
        protected boolean equalsBody(ActionVisitor action, Object o, boolean strict) {
            if (action == o) {
                return true;
            }
            if (action == null || o == null || !super.equalsBody(action, o, strict)) {
                return false;
            }
            RouteMessage a = (RouteMessage) action;
            RouteMessage b = (RouteMessage) o;
            return a.sender == b.sender && java.util.Objects.equals(a.from, b.from)
                    && java.util.Objects.equals(a.body, b.body) && java.util.Objects.equals(a.extra, b.extra);
        }

        @Override
        public ActionVisitor createEmpty() {
            return new RouteMessage();
        }

        @Override
        public String getEventName() {
            return "MV";
        }
    };

    public Jid from;
    public CallerId body;
    public boolean sender;
    public ServerExtension extra;

    @Override
    public PbxActionSerializer getSerializer() {
        return SERIALIZER;
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        from = t.connection.getJid("account");
        body = t.connection.getCallerId("callerId");
        sender = t.connection.getBoolean("dnd");
        extra = t.connection.getExtensionTarget("extension");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (from != null) {
            l.attribute("account", from);
        }
        if (body != null) {
            l.attribute("callerId", body);
        }
        l.attribute("dnd", sender);
        if (extra != null) {
            l.writeAttribute("extension", extra);
        }
    }
}
