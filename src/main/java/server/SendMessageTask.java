/*
 * Task that hands one message to the session's dispatcher when performed.
 */
package server;

class SendMessageTask implements Task
{
	final AbstractEvent message;

	final JabberServer session;

	SendMessageTask(JabberServer session, AbstractEvent message)
	{
		this.session = session;
		this.message = message;
	}

	@Override
	public void perform()
	{
		session.dispatcher.dispatch(message);
	}
}
