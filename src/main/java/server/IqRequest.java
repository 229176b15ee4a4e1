/*
 * Handles private-storage IQ queries (jabber:iq:private). A get or set that carries a to address
 * gets an error, and a query with no child gets an empty result. Other gets and sets go to the
 * superclass. dispatchRequest reads, and dispatchState and dispatchStateAlt write, the query's
 * child in the user's PrivateDataStore, then schedule a task with the outcome. handleQuery and
 * sendResponse build the replies.
 */
package server;

public class IqRequest extends QueuedIqHandler
{
	private static final NamePair PRIVATE_QUERY_IQ = new NamePair("jabber:iq:private", "query");
	
	public static final ProviderRegistry PROVIDER = new FeatureDescriptor(PRIVATE_QUERY_IQ);

	public IqRequest(final XmlElement element)
	{
		super(element);
	}

	protected void handleGet(final LoginSession session)
	{
		final Jid jid = getTo();
		// A non-null to address is answered with an error and never touches storage.
		if(jid != null)
			{
				sendError(session, jid);
			} else
		if(getElement().countChildElements() == 0)
			{
				handleEmpty(session);
			} else
			{
				super.onGet(session);
			}
	}

	protected void handleRequest(final LoginSession session)
	{
		final PrivateDataStore store = new PrivateDataStore(session.getUser());
		// The lookup key is the qualified name of the query's child, the same key the state
		// handlers store under.
		final XmlElement element = store.getElement(queryName());
		session.schedule(new RequestTask(this, session, element));
	}

	protected void handleSet(final LoginSession session)
	{
		final Jid jid = getTo();
		if(jid != null)
			{
				sendError(session, jid);
			} else
		if(getElement().countChildElements() == 0)
			{
				// An empty get is answered at once, but an empty set is scheduled on ModelService.
				ModelService.instance.schedule(new EmptySetTask(this, session));
			} else
			{
				super.onSet(session);
			}
	}

	protected void handleStateAlt(final LoginSession session)
	{
		final PrivateDataStore store = new PrivateDataStore(session.getUser());
		// Both state paths write the query's child to the user's private store.
		final boolean success = store.update(queryName(), element());
		session.schedule(new StateChangeAltTask(this, session, success));
	}

	protected void handleState(final LoginSession session)
	{
		final PrivateDataStore store = new PrivateDataStore(session.getUser());
		final boolean success = store.update(queryName(), element());
		session.schedule(new StateChangeTask(this, session, success));
	}

	/**
	 * element and queryName both read the query's child, so the query must have at least one
	 * child.
	 */
	private XmlElement element()
	{
		return getElement().getChildElement();
	}

	private NamePair queryName()
	{
		return getElement().getChildElement().getQName();
	}

	public XmlElement getElement()
	{
		// The query is found under the connection by the private-query name; the handlers use it
		// without a null check.
		return connection.findChildElement(PRIVATE_QUERY_IQ);
	}

	protected void handleQuery(final LoginSession session, final XmlElement element)
	{
		try {
			final Jid to = session.getUser();
			// The sender and the recipient are both the user's own JID.
			final Jid from = to;
			// When nothing is stored the reply is a plain result; otherwise the stored element
			// goes inside the reply.
			if(element == null)
				{
					session.send(new IqResultWriter(this, from, to));
				} else
				{
					session.send(new PrivateQueryResult(this, from, to, element));
				}
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}

	/** An empty set, handled on the model thread (EmptySetTask): answered with an empty result. */
	void release(final LoginSession session)
	{
		handleEmpty(session);
	}

	private void handleEmpty(final LoginSession session)
	{
		session.send(new IqEmptyResultWriter(this));
	}

	private void sendError(final LoginSession session, final Jid jid)
	{
		session.send(new IqErrorWriter(this, jid, session));
	}

	protected void sendResponse(final LoginSession session, final boolean success)
	{
		try {
			// Failures while building or sending the response are printed, not rethrown.
			final String to = session.getUser().toString();
			session.send(new IqResponseWriter(this, success, to));
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSet(final ProcessingContext context)
	{
		handleSet((LoginSession) context);
	}

	@Override
	protected void dispatchState(final ProcessingContext context)
	{
		handleState((LoginSession) context);
	}

	@Override
	protected void dispatchStateAlt(final ProcessingContext context)
	{
		handleStateAlt((LoginSession) context);
	}

	@Override
	protected void dispatchRequest(final ProcessingContext context)
	{
		handleRequest((LoginSession) context);
	}

	@Override
	protected void onGet(final ProcessingContext context)
	{
		handleGet((LoginSession) context);
	}

	@Override
	protected void onSet(final Channel channel)
	{
		handleSet((LoginSession) channel);
	}

	@Override
	protected void onGet(final Channel channel)
	{
		handleGet((LoginSession) channel);
	}
}
