package server;

import java.io.IOException;

/**
 * Start a transfer of the connection acted on to a target extension; toVoicemail sends it to the extension's voicemail.
 */
public class TransferStartEvent extends ActionTarget {
    public ServerExtension target;
    public boolean toVoicemail;

    @Override
    public PbxActionSerializer getSerializer() {
        return TransferStartEventSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (target != null) {
            l.writeAttribute("target", target);
        }
        l.writeAttribute("toVoicemail", toVoicemail);
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        target = t.connection.getExtensionTarget("target");
        toVoicemail = t.connection.getBoolean("toVoicemail");
    }
}
