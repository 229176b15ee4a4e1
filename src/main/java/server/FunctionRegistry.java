/*
 * Drives nine singleton function libraries through set-up and tear-down as a group. registerAll
 * adds each library to FunctionLibraryRegistry, and initAll, startAll and stopAll each call one
 * hook on every library, in the same library order. A new library needs a line in all four methods
 * to take part in every phase.
 */
package server;

public class FunctionRegistry extends KeylessObject {

	/**
	 * Registers each library with FunctionLibraryRegistry in a fixed order. The Log life-cycle calls sit
	 * inside asserts, so they run only when assertions are enabled.
	 */
	public static void registerAll() {
		// If a library throws, the remaining registrations are skipped, while the finally still
		// closes the log life-cycle.
		try {
			assert Log.startLifeCycle();
			FunctionLibraryRegistry.INSTANCE.registerLibrary(ServiceRegistry.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(ComponentRegistry.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(ParserTokens.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(CoreFunctionRegistry.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(ModelFunctionRegistry.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(LinkActionProvider.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(TimeHandlers.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(UpdateBuilderFactory.INSTANCE);
			FunctionLibraryRegistry.INSTANCE.registerLibrary(IntPredicateRegistry.INSTANCE);
		}
		finally {
			assert Log.endLifeCycle("platform functions registration");
		}			
	}
    
	/**
	 * Each library is called through its own hook name, for example reset for CoreFunctionRegistry
	 * and onStartup for ComponentRegistry, rather than through one shared call.
	 */
	public static void initAll() {
		ServiceRegistry.INSTANCE.beforeLoad();
		ComponentRegistry.INSTANCE.onStartup();
		ParserTokens.INSTANCE.beforeRegister();
		CoreFunctionRegistry.INSTANCE.reset();
		ModelFunctionRegistry.INSTANCE.onInit();
		LinkActionProvider.INSTANCE.onOpen();
		TimeHandlers.INSTANCE.onInit();
		UpdateBuilderFactory.INSTANCE.onInit();
		IntPredicateRegistry.INSTANCE.onInit();
	}

	/**
	 * As in initAll, the hook names vary; ModelFunctionRegistry and LinkActionProvider both get
	 * onClose here. An exception stops the calls to the libraries that follow it.
	 */
	public static void startAll() {
		ServiceRegistry.INSTANCE.registerDefaults();
		ComponentRegistry.INSTANCE.registerDefaults();
		ParserTokens.INSTANCE.registerAll();
		CoreFunctionRegistry.INSTANCE.prepare();
		ModelFunctionRegistry.INSTANCE.onClose();
		LinkActionProvider.INSTANCE.onClose();
		TimeHandlers.INSTANCE.onReset();
		UpdateBuilderFactory.INSTANCE.onActivate();
        IntPredicateRegistry.INSTANCE.registerDefaults();
	}

	/**
	 * Runs in the same library order as startAll, not the reverse: ServiceRegistry gets afterLoad
	 * first and IntPredicateRegistry gets onStop last.
	 */
	public static void stopAll() {
		ServiceRegistry.INSTANCE.afterLoad();
		ComponentRegistry.INSTANCE.onShutdown();
		ParserTokens.INSTANCE.afterRegister();
		CoreFunctionRegistry.INSTANCE.release();
		ModelFunctionRegistry.INSTANCE.onFlush();
		LinkActionProvider.INSTANCE.onClick();
		TimeHandlers.INSTANCE.onClose();
		UpdateBuilderFactory.INSTANCE.onDeactivate();
		IntPredicateRegistry.INSTANCE.onStop();
	}
}
