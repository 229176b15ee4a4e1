package server;

/**
 * Deferred call that lets the memory statistics service fill in its data for the session.
 */
class DeferredCall implements Task
{
	final MemoryStatsService owner;
	final Session session;

	DeferredCall(final MemoryStatsService owner, final Session session)
	{
		this.owner = owner;
		this.session = session;
	}

	public void perform()
	{
		owner.handle(session);
	}
}
