package server;

/**
 * Object with an identity-based hash code.
 */
public class IdentityHashObject {
    
    /**
     * Fixed at construction; the final hashCode stops subclasses from changing it.
     */
    protected final int hash = System.identityHashCode(this);

    /**
     * HashCode is final
     */
    public final int hashCode() {
        return hash;
    }
}
