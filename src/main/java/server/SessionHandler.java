package server;

/**
 * Contract for a session's handler: lifecycle calls, packet handling, listener registration, Jid
 * lookup by name and state dumps.
 */
public interface SessionHandler {
    void addListener(Task task);
    void close();
    boolean accepts(ModifyEvent event);
    void attach(Jid jid, CallerId callerId, boolean val, ServerExtension extension);
    void handle(SessionRequest request);
    void process(PendingPacket packet);
    void discard(PendingPacket packet);
    void dispatch(OutboundMessage message);
    boolean visit(ActionVisitor visitor);
    void dump(IndentedWriter writer);
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void dumpTo(IndentedWriter writer);
    void setAddressing(ServerExtension extension, AddressMapping mapping);
    void addConnectionListener(ConnectionListener2 connectionListener);
    void removeConnectionListener(ConnectionListener2 connectionListener);
    void remove(Jid jid);
    Jid find(String name);

}
