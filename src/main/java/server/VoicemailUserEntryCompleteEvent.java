package server;

/**
 * The VoicemailUserEntryComplete event: ends the list of VoicemailUserEntry events. It carries
 * only the inherited response fields.
 */
public class VoicemailUserEntryCompleteEvent extends AttributeHolder {

    public VoicemailUserEntryCompleteEvent(Object source) {
        super(source);
    }
}
