package server;

/**
 * A member of a queue as the HUD side sees it ("QueueMember", ServerRegistry's wire type of that
 * name): the queue id, the member's location and name, its device state and whether it is paused.
 */
public class QueueMemberState extends QidRequest {
    public String location;
    public String name;
    public int state;
    public boolean paused;

    @Override
    public QueueMemberSerializer getTypedSerializer() {
        return QueueMemberSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void readContent(StanzaBase in) {
        super.readContent(in);
        location = in.connection.getAttribute("location");
        name = in.connection.getAttribute("name");
        state = in.connection.getInt("state");
        paused = in.connection.getBoolean("paused");
    }

    @Override
    protected void writeQid(XmlWriter out) {
        super.writeQid(out);
        out.attribute("location", (CharSequence) location).attribute("name", (CharSequence) name).attribute("state", state).attribute("paused", paused);
    }

    @Override
    protected boolean isCompact() {
        return true;
    }
}
