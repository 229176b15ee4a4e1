package server;

/**
 * Tells that the entry with this key is gone.
 */
public class RemovedServerEntry extends KeyedNode {

    public RemovedServerEntry(Object source, String key) {
        super(source, key);
    }
}
