package server;

/**
 * An item handed to a ConnectionPolicy: it knows the policy it came from, carries named properties
 * and reports whether its work is done.
 */
public interface PropertyHolder {

    ConnectionPolicy getConfig();

    String getProperty(String name);

    void setProperty(String name, String value);

    /**
     * Does the item's work through its policy; true once it is done.
     */
    boolean isRunning();
}
