/*
 * Contract for a session handler: lifecycle callbacks for start, stop, pause, resume and close;
 * call request handling; listener registration for tasks and AMI connections; addressing setup;
 * attaching, finding and removing a Jid; and two dump methods that write to an indented writer.
 */
package server;

public interface SessionHandler {
    void addListener(Task task);
    void close();
    boolean accepts(ModifyEvent event);
    void attach(Jid jid, CallerId callerId, boolean val, ServerExtension extension);
    void handle(CallRequest request);
    void process(CallRequest packet);
    void discard(CallRequest packet);
    void dispatch(SmsEvent message);
    boolean visit(ActionVisitor visitor);
    void dump(IndentedWriter writer);
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void dumpTo(IndentedWriter writer);
    void setAddressing(ServerExtension extension, Presence mapping);
    void addConnectionListener(AmiConnectionListener connectionListener);
    void removeConnectionListener(AmiConnectionListener connectionListener);
    void remove(Jid jid);
    Jid find(String name);

}
