/*
 * Static lookup of strings from the registered subclass; returns null when none is registered.
 */
package server;

public abstract class StringSource{

    protected static StringSource instance;

    public static String[] getStrings(){
        return instance == null ? null : instance.fetchStrings();
    }

    protected abstract String[] fetchStrings();
}
