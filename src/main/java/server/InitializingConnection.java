package server;

/**
 * The item-count property of a persistent node (PersistentRootNode, ServerChannel, CallNode): a
 * NumberValueGuard that, like ChannelPanel, flushes its node's parent on every change.
 */
public class InitializingConnection extends NumberValueGuard {

    InitializingConnection(PropertyNode parent) {
        super(parent);
    }

    @Override
    protected void onReset() {
        super.onReset();
        owner.flushParent();
    }
}
