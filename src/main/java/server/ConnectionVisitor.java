/*
 * Delivers one fixed event to every connection it is applied to: handle casts the connection to
 * LoginSession, and visit sends the stored event to it.
 */
package server;

class ConnectionVisitor implements Handler {
    final AbstractEvent connection;
    final EntryRegistry owner;


    ConnectionVisitor(EntryRegistry registry, AbstractEvent event){
        owner = registry;
        connection = event;
    }

    public void visit(LoginSession session) {
        session.send(connection);
    }

    @Override
    public void handle(ClientConnection clientConnection) {
        // A connection that is not a LoginSession throws ClassCastException here.
        visit((LoginSession) clientConnection);
    }
}
