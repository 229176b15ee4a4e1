package server;

/**
 * Writes the reply to a compression request: compressed when zlib was requested, failure elements otherwise.
 */

class CompressFeatureWriter extends PacketHandler
{
    final CompressionFeature owner;

    CompressFeatureWriter(CompressionFeature owner)
    {
        this.owner = owner;
    }

    public void writeCompressionFeature(XmlWriter b)
    {
        // A missing method child leads to the failure branch.
        XmlElement e = owner.connection.findChildElement(CompressionFeature.METHOD_ELEMENT);

        // Only the exact inner text "zlib" is accepted. The comparison is case-sensitive.
        if (e != null && "zlib".equals(e.getInnerText()))
        {
            b.writeRaw("<compressed xmlns='http://jabber.org/protocol/compress'/>");
        }
        else
        {
            // Exactly one failure element is written: unsupported-method for another method, setup-failed when none is named.
            if (e != null)
            {
                b.startElement("failure").setNamespace("http://jabber.org/protocol/compress").closeStartTag();
                b.writeRaw("<unsupported-method/>");
                b.endElement("failure");
            }
            else
            {
                b.startElement("failure").setNamespace("http://jabber.org/protocol/compress").closeStartTag();
                b.writeRaw("<setup-failed/>");
                b.endElement("failure");
            }
        }
    }

    @Override
    public void handle(BufferFlusher p)
    {
        // The cast assumes the stanza given is a XmlWriter.
        writeCompressionFeature((XmlWriter) p);
    }
}
