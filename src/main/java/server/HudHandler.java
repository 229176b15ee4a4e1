package server;

public class HudHandler extends StanzaRouter
{
  private static final NamePair namespace = new NamePair("urn:com.ixtanex:hud");
  public static final ProviderRegistry hudFeature =
			new HudHandlerFactory(namespace);

  public HudHandler(XmlElement features)
  {
    super(features);
  }

  protected void processWith(XmlStreamSession session,
      AbstractEvent event)
  {
    // The session's debug name is stamped on the event before processing. Channels routed here
    // must be XmlStreamSession.
    event.debugName = session.describeUser();
    session.onEvent(event);
  }

  @Override
  protected void handleStanza(Channel xmlChannel, AbstractEvent packetHandler)
  {
    processWith((XmlStreamSession)xmlChannel, packetHandler);
  }
}
