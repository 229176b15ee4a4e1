package server;

/**
 * The HUD "SessionState" event. It carries only the fields of the base event (the addresses);
 * not to be confused with SessionState, the updater's record.
 */
public class SessionStateEvent extends AbstractStateHolder {

    @Override
    public SessionStateSerializer getTypedSerializer() {
        return SessionStateSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        // The addresses, its only fields, are read by read before this.
    }
}
