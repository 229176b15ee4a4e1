/*
 * Provider that turns each parsed element into a TlsProceedFeature.
 */
package server;

final class RequestFactory extends ProviderRegistry {

  RequestFactory(NamePair qName) {
    super(qName);
  }

  @Override
  public StanzaBase parse(XmlElement element) {
    return new TlsProceedFeature(element);
  }
}
