package server;

/**
 * An item of the data tree: a property node identified by a key among the items of its
 * parent (paths show it as "#key"), where a PathNode is a named child.
 */
public class JidNode extends PropertyNode {
    public static final VariantType NODE_TYPE = new VariantType(ServiceRegistry.CODE_36);

    /**
     * The item returned where no item is found; it has no parent and a NULL key.
     */
    public static final JidNode ROOT_NODE = new JidNode();

    private final Variant key;

    public JidNode() {
        this.key = Variant.NULL;
    }

    public JidNode(PropertyNode parent, Variant key) {
        super(parent);
        assert Checks.isResolved(key);
        this.key = key.toKey();
    }

    /**
     * The key of this item under its parent.
     */
    public Variant getNode() {
        return key;
    }

    @Override
    public short getKind() {
        return 2;
    }

    @Override
    public String getPath() {
        return AddressFormatter.formatHash(parent.getKind(), parent.getPath(), key.asString());
    }

    @Override
    public VariantType getType() {
        return NODE_TYPE;
    }

    @Override
    public int hashCode() {
        // Only the key contributes to the hash.
        return key.hashCode();
    }

    /**
     * Takes this item out of its parent's items.
     */
    @Override
    public void prune() {
        if (parent != null) {
            parent.unlinkItem(this);
        }
    }

    @Override
    public JidNode getJidNode() {
        return this;
    }

    @Override
    public boolean asBoolean() {
        return false;
    }

    @Override
    public double asDouble() {
        return 0;
    }

    @Override
    public int asInt() {
        return 0;
    }

    @Override
    public long asLong() {
        return 0;
    }

    @Override
    public Object toObject() {
        return this;
    }

    @Override
    public String asString() {
        return key.asString();
    }

    /**
     * Items order by key; anything that is not an item sorts first.
     */
    @Override
    public int compareTo(Object o) {
        final JidNode other = ((Variant) o).getJidNode();
        if (other == null) {
            return -1;
        }
        return key.compareTo(other.key);
    }

    /**
     * An item answers its own key under ConfigKeys.RESULT (read-only, see ResultHandler).
     */
    @Override
    protected Value createPropertyValue(Variant name) {
        if (ConfigKeys.RESULT.sameAs(name)) {
            return new ResultHandler(this);
        }
        return super.createPropertyValue(name);
    }
}
