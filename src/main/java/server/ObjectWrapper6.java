package server;

/**
 * The VoicemailUserEntryComplete event: ends the list of VoicemailUserEntry events. It carries
 * only the inherited response fields.
 */
public class ObjectWrapper6 extends AttributeHolder {

    public ObjectWrapper6(Object source) {
        super(source);
    }
}
