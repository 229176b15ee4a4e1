package server;

import java.util.HashMap;

/**
 * Services keyed by getId, so registering the same id again replaces the earlier one. unregister
 * and clearServices do nothing.
 */
public class DiscoServiceRegistry
{

    public void register(Sendable service)
    {
        services.put(service.getId(), service);
    }

    public void unregister(ProcessingContext processingcontext)
    {
    }

    public Iterable getServices()
    {
        return services.values();
    }

    public void clearServices()
    {
    }

    private final HashMap services = new HashMap();
    public static final DiscoServiceRegistry INSTANCE = new DiscoServiceRegistry();

    private DiscoServiceRegistry()
    {
        // Built-in services are registered while the singleton is constructed.
        ProviderRegistry.register(DiscoInfoComponent.handler);
        register(new HudIdentity());
        register(new DiscoFeatureProvider());
        register(new DialbackFeature());
    }

}
