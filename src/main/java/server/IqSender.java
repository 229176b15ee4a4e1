/*
 * Writes an empty iq element with the given type, addressed to the account's server name and
 * carrying the escaped id. handle casts the flusher to XmlWriter, so any other flusher causes a
 * ClassCastException.
 */
package server;

// Class to respond to an IQ query
final class IqSender extends PacketHandler {
    final String type;
    final LoginSession account;
    final String id;

    IqSender(String type, LoginSession account,
            String id) {
        this.type = type;
        this.account = account;
        this.id = id;
    }

    public void writeTo(XmlWriter builder) {
        builder.write("<iq " +
                "type='" + type +
                "' to='" + account.getServerName() +
                "' id='" + XmlEscaper.escape(String.valueOf(id)) +
                "'/>");
    }

    @Override
    public void handle(BufferFlusher flusher) {
        writeTo((XmlWriter) flusher);
    }
}
