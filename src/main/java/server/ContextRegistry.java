package server;

import java.util.logging.Level;

/**
 * Log of the services: AbstractService.writeLog hands each line here under the service's name,
 * and it goes to the server log tagged with that name.
 */
public class ContextRegistry {
    public static final ContextRegistry INSTANCE = new ContextRegistry();

    private ContextRegistry() {
    }

    public void register(final Variant service, final String line) {
        Log.log(Level.INFO, "[" + service + "] " + line);
    }
}
