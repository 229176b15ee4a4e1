/*
 * Base for events that carry a versioned id. The id is read and written under the attribute "id"
 * when the peer is a HUD context, and under "callId" otherwise, so reading and writing must agree
 * on that context check. Both serializer getters return IdentifiedEventSerializer's shared
 * instance.
 */
package server;

public abstract class AbstractIdentifiedEvent extends AbstractStateHolder
{

    public VersionedId id;

    public AbstractIdentifiedEvent()
    {
    }

    public AbstractIdentifiedEvent(VersionedId soId)
    {
        id = soId;
    }

    @Override
    public IdentifiedEventSerializer getTypedSerializer()
    {
        return IdentifiedEventSerializer.INSTANCE;
    }

    @Override
    public void readFromStream(StanzaBase reader)
    {
        readAddresses(reader);
        // Address fields are read before the id. The attribute name then follows the reader's
        // context.
        if(reader.getContext().isHud())
            id = reader.connection.getVersionedId("id");
        else
            id = reader.connection.getVersionedId("callId");
    }

    @Override
    protected void writeContent(XmlWriter writer)
    {
        if(writer.getConnectionInfo().isHud())
            writer.setVersionedId("id", id);
        else
            writer.setVersionedId("callId", id);
    }

    @Override
    public ObjectSerializer getSerializer()
    {
        return getTypedSerializer();
    }
}
