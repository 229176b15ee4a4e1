/*
 * Base for queue-addressed stanzas. It reads the "qid" queue target when addresses are parsed and
 * writes it back as a "qid" attribute. Serialization runs header, qid, then either closes the
 * document when isCompact() is true, or ends the element and lets subclasses add details and a
 * footer.
 */
package server;

/**
 * All actions containing queue id.
 */
public abstract class QidRequest extends AbstractStateHolder {
    
	public ExtensionAddress qid;

	@Override
    public QidElementFactory getTypedSerializer() {
		return QidElementFactory.INSTANCE;
	}

    @Override
    protected void readContent(final StanzaBase t) {
    }
    
    @Override
    protected void readAddresses(final StanzaBase t) {
    	super.readAddresses(t);
    	// The address is resolved through the connection after the base addresses are read.
    	this.qid = t.connection.getQueueTarget("qid");
    }

    @Override
    protected void writeContent(XmlWriter writer) {
    	writeHeader(writer);
    	writeQid(writer);
        // The compact form closes the whole document right after the attribute, so writeDetails
        // and writeFooter are skipped.
        if (isCompact()) {
        	writer.closeDocument();
        } else {
            writer.endElement();
            writeDetails(writer);
            writeFooter(writer);
        }
    }


    protected boolean isCompact() {
		return false;
	}

	protected void writeDetails(XmlWriter writer) {
    }

    protected void writeQid(XmlWriter writer) {
    	// A null qid writes no attribute at all, rather than an empty one.
    	if (this.qid != null)
    		writer.writeAttribute("qid", this.qid);
    }

    @Override
    public boolean shouldSend(ConnectionInfo options) {
    	// Returns false for every connection unless a subclass overrides it.
    	return false;
    }

	@Override
    public ObjectSerializer getSerializer() {
	    return getTypedSerializer();
    }

}
