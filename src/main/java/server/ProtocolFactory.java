/*
 * Registry whose parse wraps every element in a new SaslAuthHandler.
 */
package server;

final class ProtocolFactory extends ProviderRegistry
{
   ProtocolFactory(NamePair registryId)
   {
      super(registryId);
   }


   @Override
   public StanzaBase parse(XmlElement element)
   {
      return new SaslAuthHandler(element);
   }

}
