package server;

import java.io.IOException;

/**
 * Move the call of the connection acted on into a conference ("JoinCallToConference").
 */
public class DigitsEvent extends ActionTarget {
    public OriginalNumberExtension conference;

    @Override
    public PbxActionSerializer getSerializer() {
        return JoinCallSerializer.INSTANCE;
    }

    @Override
    protected void writeContent(XmlWriter l) {
        super.writeContent(l);
        if (conference != null) {
            l.writeAttribute("conference", conference);
        }
    }

    @Override
    protected void readContent(StanzaBase t) throws IOException {
        super.readContent(t);
        conference = t.connection.getOriginalNumberExtension("conference");
    }
}
