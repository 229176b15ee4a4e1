package server;

public class ZapTransferAction extends ActionBase {

    @Override
    public String getAction() {
        return "ZapTransfer";
    }

    protected void writeTransfer(ParamMap fields, ZapTransferMessage message) {
        writeField(fields, "zapchannel", message.getTransferId());
    }

    @Override
    protected void writeBody(ParamMap fields, Action request) {
        writeTransfer(fields, (ZapTransferMessage) request);
    }

}
