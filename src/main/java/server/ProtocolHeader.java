/*
 * Header stanza source carrying a file, key, context, host and numeric rate, each stored as a
 * one-letter attribute: f, k, c, h and r. readContent fills the fields from the stanza's element,
 * and writeContent writes them back under the same names.
 */
package server;

public class ProtocolHeader extends AbstractSource {

    public static final String RATE_KEY = "r";

    public String file;

    public String key;

    public String context;

    public String host;

    public long rate;

	@Override
	protected void readContent(StanzaBase stanza) {
    	// The attributes are read from stanza.connection.
    	XmlElement connection = stanza.connection;
    	this.file = connection.getAttribute("f");
    	this.key = connection.getAttribute("k");
    	this.context = connection.getAttribute("c");
    	// Read with getLong, unlike the string attributes.
    	this.rate = connection.getLong(RATE_KEY);
    	this.host = connection.getAttribute("h");
	}

	@Override
	protected void writeContent(XmlWriter xw) {
        // The header is written first and closeDocument last. rate is always written, while host
        // is written only when non-null.
        writeHeader(xw);
        // The cast selects the CharSequence overload of attribute for each string field.
        xw.attribute("f", (CharSequence) file);
        xw.attribute("k", (CharSequence) key);
        xw.attribute("c", (CharSequence) context);
        xw.attribute(RATE_KEY, rate);
        if (host != null) {
        	xw.attribute("h", (CharSequence) host);
        }
        xw.closeDocument();
    }

	/**
	 * All three metadata getters return this same ProtocolHeaderSerializer instance.
	 */
	public ProtocolHeaderSerializer defaultMetadata() {
		return ProtocolHeaderSerializer.INSTANCE;
	}
	
    @Override
    public ProtocolHeaderSerializer getDefaultInstance() {
        return defaultMetadata();
    }

    @Override
    public NotifyType getTypedSerializer() {
        return defaultMetadata();
    }

    @Override
    public ObjectSerializer getSerializer() {
        return defaultMetadata();
    }

}
