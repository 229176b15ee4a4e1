/*
 * Holds the header of a data transfer (transfer id, data type, id and total data size) as delta
 * state. Its serializer is the shared DataTransferSerializer, which getSerializer also returns.
 * readContent and writeContent pick attribute names by context: a HUD context uses the short names
 * ti, t, id and ts, and any other context uses the long names. A header can therefore only be read
 * back by the same kind of context that wrote it.
 */
package server;

import java.io.UnsupportedEncodingException;

/**
 * Base of a data transfer message, carrying a transfer id, data type, id and
 * total data size.
 * 
 */
public abstract class AbstractTransfer extends AbstractStateHolder {

    public long transferId;
    public String dataType;
    public String id;
    public int dataSize;

	@Override
	public boolean isDelta() {
		return true;
	}

	@Override
	public DataTransferSerializer getTypedSerializer() {
		return DataTransferSerializer.INSTANCE;
	}

	@Override
    protected void readContent(StanzaBase t) throws UnsupportedEncodingException {
        // Only this check picks the names, and id keeps the same name in both branches, so any
        // change here must be mirrored in writeContent.
        if (t.getContext().isHud()) {
            transferId = t.connection.getLong("ti");
            dataType = t.connection.getAttribute("t");
            id = t.connection.getAttribute("id");
            dataSize = t.connection.getInt("ts");
        } else {
            transferId = t.connection.getLong("transferId");
            dataType = t.connection.getAttribute("dataType");
            id = t.connection.getAttribute("id");
            dataSize = t.connection.getInt("dataSizeTotal");
        }
    }

	@Override
    protected void writeContent(XmlWriter l) {
        if (l.getContext().isHud()) {
            l.writeAttribute("ti", transferId);
            l.writeAttribute("t", (CharSequence) dataType);
            l.writeAttribute("id", (CharSequence) id);
            l.writeAttribute("ts", dataSize);
        } else {
            l.writeAttribute("transferId", transferId);
            l.writeAttribute("dataType", (CharSequence) dataType);
            l.writeAttribute("id", (CharSequence) id);
            l.writeAttribute("dataSizeTotal", dataSize);
        }
    }

	/**
	 * Same serializer as getTypedSerializer.
	 */
	@Override
	public ObjectSerializer getSerializer() {
		return getTypedSerializer();
	}

}
