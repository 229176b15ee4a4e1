package server;

public abstract class AbstractPropertyNode extends Variant {

    public static final byte TYPE_LEAF = 1;
    public static final byte TYPE_BRANCH = 2;
    public static final byte TYPE_ROOT = 3;
    public static final byte TYPE_NONE = 0;

    AbstractPropertyNode() {
    }

    /**
     * Identity check: a node is the same only as the very same instance.
     */
    public boolean sameAs(Variant other) {
        return this == other;
    }

    public abstract boolean matches(AbstractPropertyNode node2);

    protected void onReset() {
    }

    public abstract short getKind();

    public abstract PropertyNode getStore();

    public abstract String getPath();

    /**
     * For debug output only; with assertions on it throws unless debug is enabled. A path "a/b"
     * shows as "[a/b]".
     */
    public String getDisplayPath() {
        assert AppState.isDebugEnabled();
        return '[' + getPath() + ']';
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Final so that no node subclass can report itself primitive.
     */
    @Override
    public final boolean isPrimitive() {
        return false;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    public void attach(PropertyTreeListener container, int index) {
    }

    public abstract void prune();

    public abstract AbstractPropertyNode withChild(short kind, Variant value, boolean modifiable);

    @Override
    public AbstractPropertyNode getModelNode() {
        return this;
    }

}
