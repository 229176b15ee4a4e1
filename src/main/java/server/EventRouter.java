package server;

/**
 * Sends AMI actions: formats each action with the writer registered for its name, copies the text
 * to the traffic log and hands it to the connector, whose writer thread puts it on the socket.
 * Replies are routed back by ActionID in AmiEventDispatcher.
 */
public class EventRouter {
	private final ServerLifecycle connector;
	private final TextConnection log;
	private ActionHelperRegistry helpers;

	public EventRouter(ServerLifecycle connector, TextConnection log) {
		this.connector = connector;
		this.log = log;
	}

	/**
	 * Builds the table of action writers; send builds it itself if start has not run yet.
	 */
	public synchronized void start() {
		if (helpers == null) {
			helpers = new ActionHelperRegistry();
		}
	}

	public void send(Action action) {
		start();
		String text = helpers.formatAction(action);
		log.sendText(text);
		connector.onResult(new PrintableText(this, text));
	}
}
