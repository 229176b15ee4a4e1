package server;

/**
 * Wraps a value.
 *
 */
public class GenericValueWrapper extends ProfileItem {
    /**
     * @param entry value to store
     */
    public GenericValueWrapper(Object entry) {
        super(entry);
    }
}
