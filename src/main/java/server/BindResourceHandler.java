/*
 * Handles an XMPP resource-bind set: it takes the resource text from the bind child, and sends a
 * BindRequestHandler reply only when the login session accepts that text as its suffix. Both onSet
 * variants cast their argument to LoginSession.
 */
package server;

public class BindResourceHandler extends QueuedIqHandler
{
    private static final NamePair BIND_ELEMENT = new NamePair("urn:ietf:params:xml:ns:xmpp-bind", "bind");
    private static final NamePair RESOURCE_ELEMENT = new NamePair("urn:ietf:params:xml:ns:xmpp-bind", "resource");
    
    public static final ProviderRegistry PROVIDER = new BindStanzaFactory(BIND_ELEMENT);
	
	public BindResourceHandler(final XmlElement element)
	{
		super(element);
	}

    public String getResource()
    {		
		// Any failure during the lookup gives an empty string, the same as a bind element with no
		// resource child.
		try {
			final XmlElement bindElement = connection.findChildElement(BIND_ELEMENT);
			final XmlElement resourceElement = bindElement.findChildElement(RESOURCE_ELEMENT);
			return (resourceElement == null) ? "" : resourceElement.getInnerText();
		} catch(final Throwable e) {
			return "";
		}
    }
    
	protected void handleSet(final LoginSession session)
	{
		if(session.setLoginSuffix(getResource()))
			{
				session.send(new BindRequestHandler(this, session));
			}
	}
   
	@Override
	protected void onSet(final ProcessingContext context)
	{
		handleSet((LoginSession) context);
	}

	@Override
	protected void onSet(final Channel channel)
	{
		handleSet((LoginSession) channel);
	}
}
