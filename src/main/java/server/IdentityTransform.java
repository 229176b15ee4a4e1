/*
 * Singleton transformer whose forward and reverse steps both return their argument unchanged, so
 * applying it in either direction changes nothing.
 */
package server;

public final class IdentityTransform extends Transformer {

    public static final IdentityTransform INSTANCE = new IdentityTransform();

    private IdentityTransform() {
    }

    @Override
    public Variant doForward(Variant e) {
        return e;
    }

    @Override
    public Variant doReverse(Variant e) {
        return e;
    }
}
