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
		ServiceRegistry.INSTANCE.onInit();
		ComponentRegistry.INSTANCE.onInit();
		ParserTokens.INSTANCE.onInit();
		FunctionRegistry2.INSTANCE.onInit();
		ModelFunctionRegistry.INSTANCE.onInit();
		LinkActionProvider.INSTANCE.onInit();
		TimeHandlers.INSTANCE.onInit();
		UpdateBuilderFactory.INSTANCE.onInit();
		ModuleRegistry2.INSTANCE.onInit();
	}

	public static void startAll() {
		ServiceRegistry.INSTANCE.onActivate();
		ComponentRegistry.INSTANCE.onActivate();
		ParserTokens.INSTANCE.onActivate();
		FunctionRegistry2.INSTANCE.onActivate();
		ModelFunctionRegistry.INSTANCE.onActivate();
		LinkActionProvider.INSTANCE.onActivate();
		TimeHandlers.INSTANCE.onActivate();
		UpdateBuilderFactory.INSTANCE.onActivate();
        ModuleRegistry2.INSTANCE.onActivate();
	}

	public static void stopAll() {
		ServiceRegistry.INSTANCE.onDeactivate();
		ComponentRegistry.INSTANCE.onDeactivate();
		ParserTokens.INSTANCE.onDeactivate();
		FunctionRegistry2.INSTANCE.onDeactivate();
		ModelFunctionRegistry.INSTANCE.onDeactivate();
		LinkActionProvider.INSTANCE.onDeactivate();
		TimeHandlers.INSTANCE.onDeactivate();
		UpdateBuilderFactory.INSTANCE.onDeactivate();
		ModuleRegistry2.INSTANCE.onDeactivate();
	}
}
