package server;

/**
 * A client sends a call to the voicemail of an extension ("VU"); the session handler's process
 * path (transfer to voicemail).
 */
public class VuRequest extends CjRequest {
    public static final Serializer SERIALIZER = new Serializer("VU") {
        @Override
        public ActionVisitor createEmpty() {
            return new VuRequest();
        }
    };

    @Override
    public PbxActionSerializer getSerializer() {
        return SERIALIZER;
    }
}
