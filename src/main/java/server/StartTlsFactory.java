/*
 * Parses each matching XML element into a new StartTlsEvent.
 */
package server;

final class StartTlsFactory extends ProviderRegistry {
   StartTlsFactory(final NamePair name) {
      super(name);
   }

   @Override
   public StanzaBase parse(final XmlElement element) {
      return new StartTlsEvent(element);
   }
}
