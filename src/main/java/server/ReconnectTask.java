/*
 * Timer callback that retries the JabberServer connection.
 */
package server;

import java.util.TimerTask;

class ReconnectTask extends TimerTask
{
	final JabberServer jabber;

	ReconnectTask(JabberServer jabber)
	{
		this.jabber = jabber;
	}

	@Override
	public void run()
	{
		assert Log.logFine("MOServerJabber.onDisconnect() scheduled reconnect starting " + jabber.getRemoteHost());
		// The flag is cleared before connecting so that a disconnect during this attempt can
		// schedule a new reconnect.
		jabber.reconnectScheduled.set(false);
		jabber.connect();
	}
}
