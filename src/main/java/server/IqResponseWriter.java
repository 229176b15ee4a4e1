/*
 * Writes the reply to an IQ request as a raw stanza. When result is true it writes an empty
 * result; otherwise it writes an error of type cancel with the internal-server-error condition.
 * Both from and to carry the same peer value, and id echoes the request's id. Each value is
 * escaped for a single-quoted attribute. handle casts the flusher to XmlWriter and writes the
 * stanza through writeIq.
 */
package server;

class IqResponseWriter
extends PacketHandler
{

    final boolean result;

    final String peer;

    final IqRequest request;

    IqResponseWriter( IqRequest req, boolean result, String peer )
    {
        super();
        this.request = req;
        this.result = result;
        this.peer = peer;
    }

    public void writeIq( XmlWriter xml )
    {
        if ( result )
        {
            String respData = "<iq type='result' from='" + escapeAttr( peer ) + "' to='" + escapeAttr( peer ) + "' id='" + escapeAttr( request.getId() ) + "'/>";
            xml.writeRaw( respData );
        }
        else
        {
            xml.writeRaw( "<iq type='error' from='" + escapeAttr( peer ) + "' to='" + escapeAttr( peer ) + "' id='" + escapeAttr( request.getId() ) + "'><error type='cancel'><internal-server-error xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>" );
        }
    }

    private static String escapeAttr( Object value )
    {
        // String.valueOf turns a null value into the text "null" instead of failing.
        String s = String.valueOf( value );
        StringBuilder sb = new StringBuilder( s.length() );
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            switch ( c )
            {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                // The attributes are quoted with single quotes, so an apostrophe in a value must
                // become an entity or it would end the attribute early.
                case '\'': sb.append( "&apos;" ); break;
                case '"': sb.append( "&quot;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }

    @Override
    public void handle( BufferFlusher s )
    {
        // The cast throws ClassCastException if the flusher is not an XmlWriter.
        XmlWriter w = (XmlWriter) s;
        writeIq( w );
    }
}
