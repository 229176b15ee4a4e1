package server;

public class FunctionRegistry extends KeylessObject {

	/**
	 * Registers each library with FunctionRegistry3 in a fixed order. The Log life-cycle calls sit
	 * inside asserts, so they run only when assertions are enabled.
	 */
	public static void registerAll() {
		try {
			assert Log.startLifeCycle();
			FunctionRegistry3.INSTANCE.registerLibrary(ServiceRegistry.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(ComponentRegistry.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(ParserTokens.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(FunctionRegistry2.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(ModelFunctionRegistry.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(LinkActionProvider.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(TimeHandlers.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(UpdateBuilderFactory.INSTANCE);
			FunctionRegistry3.INSTANCE.registerLibrary(ModuleRegistry2.INSTANCE);
		}
		finally {
			// The end marker is logged even when a registration throws.
			assert Log.endLifeCycle("platform functions registration");
		}			
	}
    
	/**
	 * initAll, startAll and stopAll walk the same nine libraries in the same order. stopAll does
	 * not reverse that order.
	 */
	public static void initAll() {
		ServiceRegistry.INSTANCE.beforeLoad();
		ComponentRegistry.INSTANCE.onStartup();
		ParserTokens.INSTANCE.beforeRegister();
		FunctionRegistry2.INSTANCE.reset();
		ModelFunctionRegistry.INSTANCE.onInit();
		LinkActionProvider.INSTANCE.onOpen();
		TimeHandlers.INSTANCE.onInit();
		UpdateBuilderFactory.INSTANCE.onInit();
		ModuleRegistry2.INSTANCE.onInit();
	}

	public static void startAll() {
		ServiceRegistry.INSTANCE.registerDefaults();
		ComponentRegistry.INSTANCE.registerDefaults();
		ParserTokens.INSTANCE.registerAll();
		FunctionRegistry2.INSTANCE.prepare();
		ModelFunctionRegistry.INSTANCE.onClose();
		LinkActionProvider.INSTANCE.onClose();
		TimeHandlers.INSTANCE.onReset();
		UpdateBuilderFactory.INSTANCE.onActivate();
        ModuleRegistry2.INSTANCE.registerDefaults();
	}

	public static void stopAll() {
		ServiceRegistry.INSTANCE.afterLoad();
		ComponentRegistry.INSTANCE.onShutdown();
		ParserTokens.INSTANCE.afterRegister();
		FunctionRegistry2.INSTANCE.release();
		ModelFunctionRegistry.INSTANCE.onFlush();
		LinkActionProvider.INSTANCE.onClick();
		TimeHandlers.INSTANCE.onClose();
		UpdateBuilderFactory.INSTANCE.onDeactivate();
		ModuleRegistry2.INSTANCE.onStop();
	}
}
