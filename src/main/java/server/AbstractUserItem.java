package server;

/** Base class for an item identified by an id
  */
public abstract class AbstractUserItem extends AbstractStateHolder {

    protected static final String JID_KEY= "jid";
    protected static final String ITEM_KEY= "item";
    protected static final String USERS_KEY= "users";
    
    public DeviceId itemId;

    public ItemState getTypedSerializer() {
        return ItemState.DEFAULT;
    }

    /**
     * Reads the id attribute into itemId; writeContent emits it under the same "id" name after the
     * common fields.
     */
    protected void readContent(StanzaBase t) {        
        itemId= t.connection.getDeviceId("id");
    }
    
    protected void writeContent(XmlWriter l) {        
        writeHeader(l);        
        l.attribute("id", itemId);        
    }
    
    /**
     * The serializer is whatever getTypedSerializer returns, which is DEFAULT unless a subclass overrides
     * it.
     */
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

}
