package server;

/**
 * Allows for discovery of contained objects.
 */
public interface Registry {
    /**
     * names of the contained objects
     */
    String[] getNames();

    /**
     * look for named object.
     */
    Operations lookup(String name);
}
