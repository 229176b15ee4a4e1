package server;

/**
 * A data transfer failed ("DataTransferFailed"): the transfer fields only.
 */
public class DataTransferFailure extends AbstractTransfer {

    @Override
    public DataTransferFailedAction getTypedSerializer() {
        return DataTransferFailedAction.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        writeHeader(l);
        super.writeContent(l);
        l.closeDocument();
    }
}
