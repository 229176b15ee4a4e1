/*
 * HUD stanza handler that applies the delivered login to the stream session and then runs the
 * inherited HUD processing. Its static provider registers it under a namespace paired with the
 * login action's event name.
 */
package server;

public class HudExtension extends HudHandler
{

	private static final NamePair namespace = new NamePair("urn:com.ixtanex:hud", LoginActionSerializer.INSTANCE.getEventName());

	public static final ProviderRegistry provider = new HudExtensionFactory(namespace);

	public HudExtension(XmlElement elem)
	{
		super(elem);
	}

	@Override
	protected void processWith(XmlStreamSession ctx, AbstractEvent del)
	{
		// The event must be a Delivery; login is applied before the inherited processing runs.
		ctx.applyLogin((Delivery) del);
		super.processWith(ctx, del);
	}

	/**
	 * The cast assumes the stanza is an XmlStreamSession.
	 */
	@Override
	protected void handleStanza(Channel stanza, AbstractEvent del)
	{
		processWith((XmlStreamSession) stanza, del);
	}

}
