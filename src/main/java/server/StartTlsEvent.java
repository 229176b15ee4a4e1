/*
 * Stanza that handles a STARTTLS request and registers the factory for the xmpp-tls starttls
 * element.
 */
package server;

public class StartTlsEvent extends StanzaBase {

  public StartTlsEvent(XmlElement e) {
    super(e);
  }

  /**
   * The order matters: shut down the session, confirm with a proceed reply, optionally configure
   * compression, then restart the stream. The phase goes back to XmlProlog because the restarted
   * stream begins with a new prolog.
   */
  public StreamPhase handleStartTls(XmlStreamSession session) {
    session.onShutdown();
    session.send(new StartTlsProceed(this));

    if (session.isCompressionEnabled()) {
      session.configureStream();
    }
    session.restartStream();
    return StreamPhase.XmlProlog;
  }

  @Override
  public StreamPhase process(Channel channel) {
    // The channel must be an XmlStreamSession.
    return handleStartTls((XmlStreamSession) channel);
  }

  public static final ProviderRegistry STARTTLS_FACTORY = new StartTlsFactory(new NamePair(
      "urn:ietf:params:xml:ns:xmpp-tls", "starttls"));
}
