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
   * Creates a new PresenceHandler3 for each element parsed.
   */
  public StanzaBase parse (
      final XmlElement element)
  {
    return new PresenceHandler3 (element);
  }

}
