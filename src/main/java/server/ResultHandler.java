/*
 * A read-only configuration value under ConfigKeys.RESULT whose current value is the owner's node.
 * setValue changes nothing and returns false, and prune does nothing.
 */
package server;

public class ResultHandler extends Value {
    ResultHandler(PropertyNode parent) {
        super(parent, ConfigKeys.RESULT);
    }

    @Override
    public boolean setValue(Variant newRoot) {
        assert newRoot == super.getCurrent();
        return false;
    }

    @Override
    public void prune() {
    }

    @Override
    protected Variant getCurrent() {
        // owner must be a JidNode, or this cast throws ClassCastException.
        return ((JidNode) owner).getNode();
    }
}
