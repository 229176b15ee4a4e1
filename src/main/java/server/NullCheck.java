/*
 * Check that never matches and offers no default map. EMPTY is a shared instance, and subclasses
 * may override either method.
 */
package server;

public class NullCheck {
    public static final NullCheck EMPTY = new NullCheck();

    protected NullCheck() {
        super();
    }

    public ServerMap getDefault() {
        return null;
    }

    public boolean matches(Variant value, Variant parameter, Condition condition, Variant[] operands) {
        return false;
    }
}
