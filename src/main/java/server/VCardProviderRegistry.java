/*
 * Provider registry whose parse wraps each element in a new VCardIqHandler.
 */
package server;

final class VCardProviderRegistry extends ProviderRegistry {

  VCardProviderRegistry(final NamePair key) {
    super(key);
  }

  @Override
  public StanzaBase parse(final XmlElement ex) {
    return new VCardIqHandler(ex);
  }


}
