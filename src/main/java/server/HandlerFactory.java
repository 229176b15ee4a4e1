package server;

/**
 * Factory implementation for PresenceHandler objects.
 *
 */

final class HandlerFactory extends ProviderRegistry
{
  HandlerFactory (final NamePair qName)
  {
    super (qName);
  }

  /**
   * Creates a new ServerPresenceHandler for each element parsed.
   */
  public StanzaBase parse (
      final XmlElement element)
  {
    return new ServerPresenceHandler (element);
  }

}
