/*
 * A plugin that, on platform start, turns on the JDK's system proxy lookup and runs the function
 * registry through register, start and stop, in that order. It also registers eight services with
 * itself as their owner.
 */
package server;

public class ServerBootstrap extends Plugin
{
	private static final Variant defaultRequest = Constants.DEFAULT_REQUEST;
	
	@Override
	public Variant getDefaultRequest()
	{
		return defaultRequest;
	}
	
    @Override
    protected void onPlatformStart()
    {
        // The parent's start logic runs before any of this plugin's own steps.
        super.onPlatformStart();
		// Tells the JDK's default proxy selection to use the operating system's proxy settings.
		System.setProperty("java.net.useSystemProxies", "true");
        FunctionRegistry.registerAll();
        FunctionRegistry.startAll();
        FunctionRegistry.stopAll();
    }

    @Override
    public void registerHandlers(PlatformApplication sc)
    {
        assert sc != null;
        sc.registerService(ObjectRegistry.INSTANCE, this);
        sc.registerService(ConfigFileWriter.INSTANCE, this);
        sc.registerService(NoOpFeature.INSTANCE, this);
        sc.registerService(TimerService.INSTANCE, this);
        // StartupQueue and ConnectionRegistry are created anew on each call; the other six are
        // shared instances.
        sc.registerService(new StartupQueue(), this);
        sc.registerService(EventDispatcher.INSTANCE, this);
        sc.registerService(ResourceManager.instance, this);
        sc.registerService(new ConnectionRegistry(), this);
    }
}
