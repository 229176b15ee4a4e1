package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A predicate over an int (a build number, a permission mask): the base of the version ranges
 * (Range), their unions (UnionSet) and PermissionCheck that "updateBuilder:U(...)" evaluates to.
 * They are written into the data files, so they are serializable.
 */
public abstract class IntPredicateFunction extends AbstractValue {

    /**
     * Whether the value is accepted.
     */
    public abstract boolean check(int value);

    /**
     * Every predicate is written into the data files, so each one writes its own fields.
     */
    @Override
    protected abstract void writeData(DataOutput out) throws IOException;

    @Override
    public boolean isSerializable() {
        return true;
    }

    @Override
    public String asString() {
        return toDebugString();
    }

    /**
     * A member read back from a stream; only predicates are written as members, so anything else
     * throws ClassCastException.
     */
    protected static IntPredicateFunction castToPredicate(Variant v) {
        return (IntPredicateFunction) v;
    }
}
