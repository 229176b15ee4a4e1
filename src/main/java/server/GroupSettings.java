/*
 * Login configuration that also carries a group Jid. Reading takes the addresses, then groupId.
 * Writing emits the header, the base content and groupId, then closes the document. Both
 * serializer getters return AbstractUserGroupSerializer.INSTANCE.
 */
package server;

public class GroupSettings extends LoginConfig{

    public Jid groupId;

    public AbstractUserGroupSerializer getTypedSerializer(){
        return AbstractUserGroupSerializer.INSTANCE;
    }

    protected void readContent(StanzaBase t){
        readAddresses(t);
        groupId = t.connection.getJid("groupId");
    }

    protected void writeContent(XmlWriter xml){
        writeHeader(xml);
        super.writeContent(xml);
        xml.setJid("groupId",groupId);
        xml.closeDocument();
    }

    public ObjectSerializer getSerializer(){
        return getTypedSerializer();
    }
}
