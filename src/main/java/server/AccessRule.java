package server;

/** AccessRule: checks whether a specific permission is allowed or denied. */
public abstract class AccessRule extends AbstractValue {
    // our one global default instance
    public static final AccessRule DEFAULT = new NoOpPolicy();
    
    public abstract boolean checkAccess(Variant req, Permission permittee);

    public abstract boolean isAllowed(Permission permID);

    public abstract boolean isDenied(Permission permID);

    public abstract boolean isActive();
}
