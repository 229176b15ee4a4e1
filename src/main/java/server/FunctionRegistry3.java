package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds script functions by name in the registered libraries. Each lookup asks the library that
 * lists the name, so every call gets the instance the library hands out.
 */
public class FunctionRegistry3 {

    public static final FunctionRegistry3 INSTANCE = new FunctionRegistry3();

    private final Map<String, Registry> libraries = new HashMap<String, Registry>();

    private FunctionRegistry3() {
    }

    /**
     * Makes every name the library lists resolvable; a name listed by an earlier library is
     * taken over by the later one.
     */
    public synchronized void registerLibrary(AbstractSource2 library) {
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
