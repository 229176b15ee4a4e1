/*
 * Property node named by a key under its parent. The key is normalized with toKey at construction
 * and then drives ordering, hashing and the string form. It is joined with the parent's kind and
 * path to build this node's path. The numeric and boolean views return fixed zero or false values.
 */
package server;

/**
 * A property node identified by a key under its parent.
 */
public class PathNode extends PropertyNode {
    public final static VariantType TYPE_ID = new VariantType(34);
    public final Variant key;

    protected PathNode(PropertyNode parent, Variant key) {
        super(parent);
        assert ThreadChecks.isModelThread();
        // These checks run only with assertions enabled; the key is kept in its toKey form, so
        // comparisons and hashing see the normalized key.
        assert Checks.isResolved(key);
        this.key = key.toKey();
    }

    public int compareToKey(Variant key) {
        assert key != null;
        final PathNode x = key.getPathNode();
        // Any key without a path node compares as greater than this node instead of causing an
        // error.
        if (x == null) {
            return -1;
        }
        return this.key.compareTo(x.key);
    }

    @Override
    public short getKind()
    {
        assert ThreadChecks.isModelThread();
        return 1;
    }

    public Variant getKey()
    {
        assert ThreadChecks.isModelThread();
        return key;
    }

    @Override
    public String getPath() {
        // The path is rebuilt from the parent on every call, so it changes if an ancestor's path
        // changes.
        return AddressFormatter.formatDefault(parent.getKind(), parent.getPath(), key.asString());
    }

    @Override
    public VariantType getType() {
        return TYPE_ID;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public void prune()
    {
        assert ThreadChecks.isModelThread();
        removeAllChildren();
    }

    @Override
    public boolean asBoolean() {
        return false;
    }

    @Override
    public double asDouble() {
        return (double) 0;
    }

    @Override
    public int asInt() {
        return 0;
    }

    @Override
    public Variant toKey() {
        return key;
    }

    @Override
    public long asLong() {
        return 0;
    }

    @Override
    public PathNode getPathNode() {
        return this;
    }

    @Override
    public Object toObject() {
        return (Object) this;
    }

    @Override
    public String asString() {
        return key.asString();
    }

    @Override
    public int compareTo(Object o) {
        // Casts to Variant, so passing any other type throws ClassCastException.
        return compareToKey((Variant) o);
    }
}
