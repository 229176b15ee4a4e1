package server;

import java.util.Iterator;

public class ConnectionListBuilder extends ChannelEvent{
    public ConnectionListBuilder(VersionedId id,EventHandlerRegistry eventHandlerRegistry){
        super(eventHandlerRegistry,id);
    }

    /**
     * Builds a fresh snapshot on each call rather than updating the previous one.
     */
    protected AbstractEvent computeCurrent(){
        ConnectionListState dd = new ConnectionListState();
        dd.entries = getFactory().toValue();
        dd.owner = (VersionedId)getPayload();
        return dd;
    }

    public void writeConnections(XmlElement parent){
        // Writes one connection element per participant, in participant order. This requires
        // current to hold a CallInfo.
        for(Iterator ptr = ((CallInfo)current).participants.iterator();ptr.hasNext();){
            CallConnection connection = (CallConnection)ptr.next();
            XmlElement element = parent.addChildElement("connection");
            element.addAttribute("address",connection.address.toString());
            element.addAttribute("name",connection.getName());
            element.setTargetAttribute("link",connection.link);
            element.setCallTypeAttribute("type",connection.connectionType);
            element.setCallStateAttribute("state",connection.connectionState);
        }
    }
}
