package server;

/**
 * A client's request to compress the stream (&lt;compress xmlns='http://jabber.org/protocol/compress'&gt;
 * with a method child). The reply is written by CompressFeatureWriter; when zlib was asked for,
 * the stream is compressed from then on and restarted, like after STARTTLS.
 */
public class CompressionFeature extends StanzaBase {

    public static final String NAMESPACE = "http://jabber.org/protocol/compress";

    public static final NamePair METHOD_ELEMENT = new NamePair(NAMESPACE, "method");

    public static final ProviderRegistry COMPRESS_FEATURE = new CompressFeatureFactory(new NamePair(
            NAMESPACE, "compress"));

    public CompressionFeature(XmlElement element) {
        super(element);
    }

    /**
     * Sends the reply; a compressed stream is set up and restarted only for zlib, as the writer
     * accepts only that method. Returning XmlProlog means a fresh stream header is expected next.
     */
    public StreamPhase handleCompress(XmlStreamSession session) {
        session.send(new CompressFeatureWriter(this));
        final XmlElement method = connection.findChildElement(METHOD_ELEMENT);
        if (method == null || !"zlib".equals(method.getInnerText())) {
            return null;
        }
        session.configureStream();
        session.resetParser();
        return StreamPhase.XmlProlog;
    }

    @Override
    public StreamPhase process(Channel channel) {
        // The channel must be an XmlStreamSession.
        return handleCompress((XmlStreamSession) channel);
    }
}
