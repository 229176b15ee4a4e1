/*
 * Predicate over int masks that holds when the wrapped permission Variant matches the mask
 * converted by Variant.fromInt. The debug text, serialized data and wildcard flag all come from
 * that same value, and the type is always DEFAULT_TYPE.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Uses <code>Permission</code> instances for permission check.
 */
public class PermissionCheck extends IntPredicateFunction {

    public static final VariantType DEFAULT_TYPE = new VariantType(162);

    private final Variant permission;

    /**
     * The assert rejects null only when assertions are enabled. Otherwise a null permission fails
     * later, at the first check or write.
     */
    public PermissionCheck(Variant permission) {
        super();
        assert (permission != null) : "Permission const cannot be null";
        this.permission = permission;
    }

    @Override
    public boolean check(int mask) {
        // Returns true only when sameAs reports a match; any other mask gives false.
        if (permission.sameAs(Variant.fromInt(mask))) {
            return true;
        }
        return false;
    }

    @Override
    public VariantType getType() {
        return DEFAULT_TYPE;
    }

    @Override
    public String toDebugString() {
        return permission.toString();
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    protected void writeData(DataOutput out) throws IOException {
        assert out != null;
        permission.write(out);
    }

    @Override
    public boolean isWildcard() {
        return permission.isWildcard();
    }

}
