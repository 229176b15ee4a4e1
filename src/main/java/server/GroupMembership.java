package server;

import java.util.List;

/**
 * The groups a user belongs to ("GroupMembership"): the user and the group ids.
 */
public class GroupMembership extends AbstractStateHolder {
    public Jid user;
    public List groups;

    @Override
    public GroupMembershipSerializer getTypedSerializer() {
        return GroupMembershipSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("user", user).attribute("groups", groups).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        user = in.connection.getJid("user");
        groups = in.connection.getStringList("groups");
    }
}
