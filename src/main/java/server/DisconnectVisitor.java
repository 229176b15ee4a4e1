package server;

class DisconnectVisitor implements Handler {

	final EntryRegistry owner;

	DisconnectVisitor(EntryRegistry r) {
		this.owner = r;
	}

	public void disconnect(TimeoutConnection context) {
		context.disconnect();
	}

	@Override
	public void handle(ClientConnection connection) {
		// connection must be a TimeoutConnection, otherwise ClassCastException.
		disconnect((TimeoutConnection) connection);
	}
}
