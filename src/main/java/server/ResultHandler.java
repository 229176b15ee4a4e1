package server;

public class ResultHandler extends Value {
    ResultHandler(PropertyNode parent) {
        super(parent, ConfigKeys.RESULT);
    }

    @Override
    public boolean accept(Variant newRoot) {
        assert newRoot == root;
        return false;
    }

    @Override
    public void close() {
    }

    /**
     * The root is read from the parent, which must be a JidNode.
     */
    @Override
    protected Variant getRoot() {
        return ((JidNode) parent).getNode();
    }
}
