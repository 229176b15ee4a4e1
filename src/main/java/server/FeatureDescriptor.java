/*
 * Provider registered under a name pair that parses every element it receives into an IqRequest.
 */
package server;

final class FeatureDescriptor extends ProviderRegistry {

    FeatureDescriptor(NamePair name) {
        super(name);
    }

    @Override
    public StanzaBase parse(final XmlElement connection) {
        return new IqRequest(connection);
    }

}
