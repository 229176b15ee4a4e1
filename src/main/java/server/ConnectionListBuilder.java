/*
 * Channel event whose current value is a CallDeadEvent for its versioned id, with the source
 * channel's root as host id. writeConnections renders each connection of the current CallInfo as a
 * "connection" element with address, name, link, type and state.
 */
package server;

import java.util.Iterator;

public class ConnectionListBuilder extends ChannelEvent{
    public ConnectionListBuilder(VersionedId id,EventHandlerRegistry eventHandlerRegistry){
        super(eventHandlerRegistry,id);
    }

    protected AbstractEvent computeCurrent(){
        CallDeadEvent dd = new CallDeadEvent((VersionedId)getPayload());
        dd.hostId = getSource().getChannel().getRoot();
        return dd;
    }

    public void writeConnections(XmlElement parent){
        // Requires current to hold a CallInfo. Connections are written in array order.
        for(Iterator ptr = java.util.Arrays.asList(((CallInfo)current).connections).iterator();ptr.hasNext();){
            CallConnection connection = (CallConnection)ptr.next();
            XmlElement element = parent.addChildElement("connection");
            element.addAttribute("address",connection.address.toString());
            element.addAttribute("name",connection.getName());
            element.setTarget("link",connection.link);
            element.setCallType("type",connection.connectionType);
            element.setCallState("state",connection.connectionState);
        }
    }
}
