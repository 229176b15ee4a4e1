/*
 * Holder for static helpers. Constructing it trips the assert when assertions are enabled.
 */
package server;

/**
 * Miscellaneous server utilities.
 */
public class ServerUtils extends KeylessObject {

    protected ServerUtils() {
        super();
        assert false : "utility class";
    }

}
