package server;

/**
 * A call inside the PBX ("LO", local), run as an internal command: the session handler's discard
 * path (internalCommand).
 */
public class LoRequest extends CjRequest {
    public static final Serializer SERIALIZER = new Serializer("LO") {
        @Override
        public ActionVisitor createEmpty() {
            return new LoRequest();
        }
    };

    @Override
    public PbxActionSerializer getSerializer() {
        return SERIALIZER;
    }

    @Override
    public CallRequest toCallRequest() {
        CallRequest request = super.toCallRequest();
        request.internal = true;
        return request;
    }
}
