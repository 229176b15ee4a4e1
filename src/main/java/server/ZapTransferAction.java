/*
 * Builds the ZapTransfer action, writing the message's transfer id as its only zapchannel field;
 * writeBody requires a ZapTransferMessage.
 */
package server;

public class ZapTransferAction extends ActionBase {

    @Override
    public String getAction() {
        return "ZapTransfer";
    }

    protected void writeTransfer(Buffer fields, ZapTransferMessage message) {
        writeField(fields, "zapchannel", message.getTransferId());
    }

    @Override
    protected void writeBody(Buffer fields, Action request) {
        writeTransfer(fields, (ZapTransferMessage) request);
    }

}
