/*
 * Provider registry entry that turns each parsed XML element into a LastActivityIq stanza.
 */
package server;

final class LaFactory extends ProviderRegistry
{
   LaFactory(NamePair np)
   {
      super(np);
   }

   @Override
   public StanzaBase parse(XmlElement xml)
   {
      return new LastActivityIq(xml);
   }
}
