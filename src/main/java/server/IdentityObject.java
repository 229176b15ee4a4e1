package server;

/**
 * Used as base class for objects, which can only be compared as 
 * identical by default. This is useful in polymorphic context on 'naive' use of 
 * comparison operations.
 * 
 */
public abstract class IdentityObject extends AbstractValue {

    /**
     * Computed once from object identity, so the hash never changes with the object's state. It
     * agrees with isEqualTo, which is also identity.
     */
    private final int hash = System.identityHashCode(this);
	
    @Override
    public boolean sameAs(Variant o) {
    	return o == this;
    }

    @Override
    public final int hashCode() {
        return hash;
    }
	
}
