package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds script functions by name in the registered libraries. Each lookup asks the library that
 * lists the name, so every call gets the instance the library hands out.
 */
public class FunctionLibraryRegistry {

    public static final FunctionLibraryRegistry INSTANCE = new FunctionLibraryRegistry();

    private final Map<String, Registry> libraries = new HashMap<String, Registry>();

    private FunctionLibraryRegistry() {
    }

    /**
     * Makes every name the library lists resolvable; a name listed by an earlier library is
     * taken over by the later one.
     */
    public synchronized void registerLibrary(FunctionLibrary library) {
        for (String name : library.getNames()) {
            libraries.put(name, library);
        }
    }

    /**
     * Returns null for a name no library lists.
     */
    public synchronized Operations getFunction(Variant name) {
        String key = name.asString();
        Registry library = libraries.get(key);
        return library == null ? null : library.lookup(key);
    }
}
