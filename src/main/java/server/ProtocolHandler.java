/*
 * Queues outgoing commands as tasks and, for each "server:agent" line, looks up that agent and
 * starts its session.
 */
package server;

public class ProtocolHandler extends HudSubscription {
	public void sendCommand(final String string) {
		getTaskQueue().submit(new KickTask(this, string));
	}

	protected void handleLine(final String line) {
		final int sep = line.indexOf(':');
		// The split is at the first colon, and a line with no colon makes substring throw.
		id = ServerName.of(line.substring(0, sep)).lookupAgent(line.substring(sep + 1));
		initSession(getSessionFactory().findByKey(id)); 
	}
}
