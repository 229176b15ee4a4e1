/*
 * Installs a newly connected outgoing session on the JabberServer and then flushes its queued
 * packets. The swap happens under the server's lock and disconnects any different old session
 * first. Setting the session context and the flush both run outside the lock.
 */
package server;

class SessionSwitchTask implements Task
{
	final S2sOutgoingConnection newSession;

	final JabberServer jabber;

	SessionSwitchTask(JabberServer jabber, S2sOutgoingConnection newSession)
	{
		this.jabber = jabber;
		this.newSession = newSession;
	}

	@Override
	public void perform()
	{
		synchronized (jabber.lock)
		{
			assert Log.logFine("MOServerJabber.onConnect2() - ModelTask run " + jabber.getRemoteHost());
			if (jabber.session != newSession)
			{
				if (jabber.session != null)
				{
					try
					{
						assert Log.logFine("MOServerJabber.onConnect2() - ModelTask run | disconnect session " + jabber.session.getId()
								+ " " + jabber.session);
						// A failure to disconnect is logged, and the swap still goes ahead.
						jabber.session.disconnect();
					}
					catch (Throwable e)
					{
						Log.logException(e);
					}
				}

				jabber.session = newSession;

				assert Log.logFine("MOServerJabber.onConnect2() - ModelTask run | new session "
						+ (jabber.session == null ? null : jabber.session.getId()) + " " + jabber.session);
			}
		}

		((ServerConnectionInfo) jabber.session.getSessionContext()).setSession(jabber.serverConfig);

		if (jabber.canConnect())
		{
			AbstractEvent message;
			while (null != (message = (AbstractEvent) jabber.pendingPackets.peek()))
			{
				// A packet is removed only after it has been sent, so on the first failure it
				// stays at the head of the queue and order is kept for a later flush.
				if (jabber.session.send(message))
				{
					jabber.pendingPackets.poll();
				}
				else
				{
					break;
				}
			}
		}
	}
}
