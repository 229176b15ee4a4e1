package server;

/**
 * Result handler whose reset, after the inherited reset, also calls flushParent on its owner.
 */
public class PropertyResultHandler extends ResultHandler {

    public PropertyResultHandler(PropertyNode parentNode) {
        super(parentNode);
    }

    @Override
    protected void onReset() {
        super.onReset();
        this.owner.flushParent();
    }

}
