/*
 * Integer predicate that accepts a value when any member predicate accepts it. It serializes as a
 * member count followed by each member, and readFrom rebuilds an instance from that form.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class UnionSet extends IntPredicateFunction {

    private final Collection values;
    public static final VariantType TYPE = new DataInputType(163);

    public UnionSet(final Collection values) {
        assert values != null;
        this.values = values;
    }

    /**
     * A zero or negative count, including the -1 writeData emits for a null collection, yields an
     * empty set.
     */
    protected static Variant readFrom(final DataInput rawInput) throws IOException {
        final Collection values = new ArrayList();
        final int size = rawInput.readInt();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final Variant v = Variant.read(rawInput);
                values.add(castToPredicate(v));
            }
        }
        return new UnionSet(values);
    }

    /**
     * Members are tried in iteration order and the first match ends the loop; an empty set rejects
     * every value.
     */
    public boolean check(int value) {
        for (final Iterator i = values.iterator(); i.hasNext();) {
            if (((IntPredicateFunction) i.next()).check(value)) {
                return true;
            }
        }
        return false;
    }

    public String toDebugString() {
        // Example: members a and b print as U[a,b]; the trailing comma is cut only when there is a
        // member, so an empty set prints U[].
        final Buffer buf = BufferFactory.allocateFromString("U[");
        for (final Iterator i = values.iterator(); i.hasNext();) {
            buf.append(((IntPredicateFunction) i.next()).toDebugString()).append(",");
        }
        if (values.size() > 0) {
            buf.setLength(buf.length() - 1);
        }
        buf.append("]");
        return buf.toText();
    }

    protected void writeData(final DataOutput out) throws IOException {
        assert out != null;
        if (values == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(values.size());
            for (final Iterator i = values.iterator(); i.hasNext();) {
                ((IntPredicateFunction) i.next()).write(out);
            }
        }

    }

    public VariantType getType() {
        return TYPE;
    }

    /**
     * A constant hash stays consistent with any equals, but every instance shares one bucket.
     */
    public int hashCode() {
        return 0;
    }
}
