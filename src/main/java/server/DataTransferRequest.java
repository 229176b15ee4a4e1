package server;

/**
 * A client asks to start a data transfer ("DataTransferRequest"): the transfer fields only (id,
 * data type, total size).
 */
public class DataTransferRequest extends AbstractTransfer {

    @Override
    public DataTransferRequestSerializer getTypedSerializer() {
        return DataTransferRequestSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        writeHeader(l);
        super.writeContent(l);
        l.closeDocument();
    }
}
