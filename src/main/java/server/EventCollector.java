package server;

import java.util.LinkedList;
import java.util.List;

/**
 * Gathers ChannelUpdate (SIP peer entry) values and hands the whole list to the registry on close.
 */
public class EventCollector extends AbstractMessageHandler {

    private DeviceRegistry store;
    private List collected = new LinkedList();

    public EventCollector(DeviceRegistry store) {
        this.store = store;
    }

    @Override
    public void handle(EventSink sink, ServerSession session) {
        sink.sendRequest(new SipPeer(), this);
    }

    @Override
    public void onError(EventSink sink) {
        super.onError(sink);
        // Sends the request again after the error so the collector still gets the peer list.
        sink.sendRequest(new SipPeer(), this);
    }

    @Override
    public void close() {
        this.store.syncDevices(collected);
    }

    @Override
    protected boolean handleFilter(AttributeHolder value) {
        if (value instanceof IntegerHolder) {
            return true;
        }
        // Anything that is not an IntegerHolder is cast to ChannelUpdate (a SIP peer entry), and any other type throws
        // ClassCastException.
        ChannelUpdate entry = (ChannelUpdate) value;
        collected.add(entry);
        return false;
    }

    @Override
    protected boolean handleEvent(ProcessingError error) {
        return false;
    }
}
